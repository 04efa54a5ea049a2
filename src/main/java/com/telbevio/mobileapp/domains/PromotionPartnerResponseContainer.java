/*
 * Response for a partner promotion lookup: a promotion text, an integer code and a user flag, all
 * mapped by Gson from the keys given in SerializedName, on top of the ResponseContainer fields.
 */
package com.telbevio.mobileapp.domains;

import com.google.gson.annotations.SerializedName;

public class PromotionPartnerResponseContainer extends ResponseContainer {

    /**
     * These fields are package-private rather than private, so other classes in this package can
     * read and write them without the accessors.
     */
    @SerializedName("applicablepartnerPromotion")
    String applicablepartnerPromotion;
    @SerializedName("partnerPromotionCode")
    int partnerPromotionCode;
    @SerializedName("userIsappliable")
    boolean userIsappliable;

    public String getApplicablepartnerPromotion() {
        return applicablepartnerPromotion;
    }

    public void setApplicablepartnerPromotion(String applicablepartnerPromotion) {
        this.applicablepartnerPromotion = applicablepartnerPromotion;
    }

    public int getPartnerPromotionCode() {
        return partnerPromotionCode;
    }

    public void setPartnerPromotionCode(int partnerPromotionCode) {
        this.partnerPromotionCode = partnerPromotionCode;
    }

    public boolean isUserIsappliable() {
        return userIsappliable;
    }

    public void setUserIsappliable(boolean userIsappliable) {
        this.userIsappliable = userIsappliable;
    }

    @Override
    public String toString() {
        // Wraps the int and boolean values in quotes as well as the string, so the output does not
        // show which fields are numbers.
        return "PromotionPartnerResponseContainer{" +
                "applicablepartnerPromotion='" + applicablepartnerPromotion + '\'' +
                ", partnerPromotionCode='" + partnerPromotionCode + '\'' +
                ", userIsappliable='" + userIsappliable + '\'' +
                '}';
    }
}
