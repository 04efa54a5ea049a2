/*
 * Holds the conversion factor of a ResponseContainer reply as the raw JSON string under
 * conversionFactor; callers must parse it before doing arithmetic.
 */
package com.telbevio.mobileapp.domains;

import com.google.gson.annotations.SerializedName;

public class CurrecnyConversionFactorResponseContainer extends ResponseContainer {

    @SerializedName("conversionFactor")
    private String conversionFactor;

    /**
     * @return the conversionFactor
     */
    public String getConversionFactor() {
        return conversionFactor;
    }

    /**
     * @param conversionFactor the conversionFactor to set
     */
    public void setConversionFactor(String conversionFactor) {
        this.conversionFactor = conversionFactor;
    }

}
