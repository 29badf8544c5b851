/*
 * Gson model pairing a cancel-reason id with its display text.
 */
package com.solvemex.erepair.model;

import com.google.gson.annotations.SerializedName;

public class CancelOrderReason {

    @SerializedName("catid")
    public String reasonId;

    @SerializedName("name")
    public String reasonText;
}
