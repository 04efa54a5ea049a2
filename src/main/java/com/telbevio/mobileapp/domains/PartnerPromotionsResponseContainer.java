/*
 * Adds a list of promotion entries, filled by Gson from the "listOfPromotionData" key, to the
 * fields inherited from ResponseContainer.
 */
package com.telbevio.mobileapp.domains;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PartnerPromotionsResponseContainer extends ResponseContainer {

    @SerializedName("listOfPromotionData")
    private List<PromotionsData> promotionsDataList;

    public List<PromotionsData> getPromotionsDataList() {
        return promotionsDataList;
    }

    public void setPromotionsDataList(List<PromotionsData> promotionsDataList) {
        this.promotionsDataList = promotionsDataList;
    }

    /**
     * Prints only the promotion list and none of the inherited fields.
     */
    @Override
    public String toString() {
        return "PartnerPromotionsResponseContainer [promotionsDataList="
                + promotionsDataList + "]";
    }

}
