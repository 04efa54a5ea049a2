/*
 * Holds a promo code reply decoded by Gson, mapping the JSON key promoCode to the field promocode
 * and validity to a string kept as received, with no date parsing.
 */
package com.telbevio.mobileapp.domains;

import com.google.gson.annotations.SerializedName;

public class UberPromoCodeResponseContainer extends ResponseContainer{

    @SerializedName("promoCode")
    private String promocode;

    @SerializedName("validity")
    private String validity;

    public String getPromocode() {
        return promocode;
    }

    public void setPromocode(String promocode) {
        this.promocode = promocode;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    @Override
    public String toString() {
        // Prints only these two fields, not those of ResponseContainer.
        return "UberPromoCodeResponseContainer{" +
                "promocode='" + promocode + '\'' +
                ", validity='" + validity + '\'' +
                '}';
    }
}
