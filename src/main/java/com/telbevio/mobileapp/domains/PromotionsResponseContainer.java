/*
 * Wraps the list of promotions that Gson reads from the "promotionsList" key, on top of the
 * ResponseContainer fields.
 */
package com.telbevio.mobileapp.domains;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PromotionsResponseContainer extends ResponseContainer {

    /**
     * Starts as an empty list, so the getter returns a non-null list unless setPromotionsDataList
     * is given null or the JSON sets the key to null.
     */
    @SerializedName("promotionsList")
    private List<PromotionsData> promotionsDataList = new ArrayList<>();

    public List<PromotionsData> getPromotionsDataList() {
        return promotionsDataList;
    }

    public void setPromotionsDataList(List<PromotionsData> promotionsDataList) {
        this.promotionsDataList = promotionsDataList;
    }

    @Override
    public String toString() {
        return "PromotionsResponseContainer [promotionsDataList=" + promotionsDataList + "]";
    }

}
