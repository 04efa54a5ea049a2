/*
 * Maps promo code discount kinds to their string values.
 */
package com.telbevio.mobileapp.domains.constant;

public enum PromoCodeDiscountType {

	PERCENTAGE("PERCENTAGE"),
	ABSOLUTE("ABSOLUTE"),
	/**
	 * This is the only constant whose value differs from its name(): PERPAXABSOLUTE stores
	 * "PER-PAX-ABSOLUTE", so converting back with valueOf on the value would fail.
	 */
	PERPAXABSOLUTE("PER-PAX-ABSOLUTE");

	private String promoCodeDiscountTypeValue;
	
	private PromoCodeDiscountType(String promoCodeDiscountTypeValue){
		this.promoCodeDiscountTypeValue = promoCodeDiscountTypeValue;
	}

	public String getPromoCodeDiscountTypeValue() {
		return promoCodeDiscountTypeValue;
	}

	public void setPromoCodeDiscountTypeValue(String promoCodeDiscountTypeValue) {
		this.promoCodeDiscountTypeValue = promoCodeDiscountTypeValue;
	}
	
}
