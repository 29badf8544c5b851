/*
 * Serializable Gson model for a qualification: id, name and photo URL.
 */
package com.solvemex.erepair.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RepaireQualification implements Serializable {

    @SerializedName("catid")
    public String  id;

    @SerializedName("name")
    public String  name;

    @SerializedName("photo_url")
    public String  photo;

    /**
     * Gives the name, so wherever this object is turned into text its name appears, and null when
     * the name is missing.
     */
    @Override
    public String toString() {
        return name;
    }
}
