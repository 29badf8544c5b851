/*
 * Gson wrapper for nearby technicians, each with an id and a latitude/longitude position.
 */
package com.solvemex.erepair.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class NearByTechList {
    /**
     * Package-private, so callers outside this package must read it through the getter.
     */
    @SerializedName("list")
    List<NearByTech> nearByTechList;

    /**
     * Replaces a missing list with a stored empty one.
     */
    public List<NearByTech> getNearByTechList() {
        if (nearByTechList == null) {
            nearByTechList = new ArrayList<NearByTech>();
        }

        return nearByTechList;
    }

    public static class NearByTech {
        @SerializedName("uid")
        public String techId;

        @SerializedName("latitude")
        public double latitude;

        @SerializedName("longitude")
        public double longitude;
    }
}
