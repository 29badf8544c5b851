/*
 * Gson model for one complaint: time, id, serial number, a status code with its text, the chosen
 * reasons, free text and image URLs.
 */
package com.solvemex.erepair.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ComplaintInfo {

    @SerializedName("dateline")
    public long createTime;

    @SerializedName("rid")
    public String complaintId;

    @SerializedName("serial")
    public String complaintSerial;

    @SerializedName("process")
    public int processStatus;

    @SerializedName("process_desc")
    public String processStatusDesc;

    @SerializedName("reason_data")
    public List<ComplaintReason> complaintReasons;

    @SerializedName("buyercontent")
    public String extraContent;

    @SerializedName("buyerphotos_url")
    public List<String> complaintImages;
}
