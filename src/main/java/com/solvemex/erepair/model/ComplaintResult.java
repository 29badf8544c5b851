/*
 * Serializable Gson model for the serial number and id that come back after a complaint is filed.
 */
package com.solvemex.erepair.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ComplaintResult implements Serializable {

    @SerializedName("serial")
    public String complaintSerial;

    @SerializedName("rid")
    public String complaintId;
}
