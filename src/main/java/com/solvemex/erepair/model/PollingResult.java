/*
 * Gson model for a polling reply: elapsed seconds, a notification count and a task id.
 */
package com.solvemex.erepair.model;

import com.google.gson.annotations.SerializedName;

public class PollingResult {

    @SerializedName("elapse_seconds")
    public long notifyTime;

    @SerializedName("notify_number")
    public int notifyNumber;

    @SerializedName("tid")
    public String taskId;

}
