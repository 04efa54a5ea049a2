/*
 * Maps the JSON object under "sourceDestinationPairs" into a HashMap from string keys to lists of
 * Cities, on top of the ResponseContainer fields.
 */
package com.telbevio.mobileapp.domains;

import com.telbevio.mobileapp.domains.database.Cities;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class SourceDestinationPairsResponseContainer extends ResponseContainer {

    /**
     * Starts as an empty map, so the getter returns a non-null map unless the setter or the JSON
     * supplies null.
     */
    @SerializedName("sourceDestinationPairs")
   private HashMap<String,List<Cities>> cityMappingHashMap=new HashMap<>();

    public HashMap<String, List<Cities>> getCityMappingHashMap() {
        return cityMappingHashMap;
    }

    public void setCityMappingHashMap(HashMap<String, List<Cities>> cityMappingHashMap) {
        this.cityMappingHashMap = cityMappingHashMap;
    }
}
