package com.telbevio.mobileapp.domains;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Map;

/**
 * Domain class to hold response of the payment options
 * 
 * 
 */
public class PaymentOptionsResponseContainer extends ResponseContainer{

	/**
	 * The JSON key is "options" while the accessors say paymentOptionsList; renaming the accessors
	 * does not change the key.
	 */
	@SerializedName("options")
	private Map<String, ArrayList<PaymentOptions> > options;

	/**
	 * returns the payment options
	 * 
	 * @return Map<String, ArrayList<PaymentOptions>> returns the payment options
	 */
	public Map<String, ArrayList<PaymentOptions> > getPaymentOptionsList() {
		return options;
	}

	/**
	 * to set the payment options
	 * 
	 * @param paymentOptionsList
	 *            determines the payment options
	 */
	public void setPaymentOptionsList(Map<String, ArrayList<PaymentOptions> > paymentOptionsList) {
		this.options = paymentOptionsList;
	}

	@Override
	public String toString() {
		// Does not call super.toString(), so inherited ResponseContainer fields are not shown.
		return "PaymentOptionsResponseContainer{" +
				"paymentOptionsList=" + options +
				'}';
	}
}
