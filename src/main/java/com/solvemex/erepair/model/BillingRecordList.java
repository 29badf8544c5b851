/*
 * Gson model for a page of wallet billing records, where each record holds a subject, a time, a
 * direction flag, amounts as strings and a process status.
 */
package com.solvemex.erepair.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BillingRecordList {

    @SerializedName("list")
    private List<BillingRecord> mBillingRecordList;

    /**
     * Lazily replaces a missing list with an empty one and stores it, so callers never get null
     * and items added to the returned list stay in this object.
     */
    public List<BillingRecord> getBillingRecords() {
        if (mBillingRecordList == null) {
            mBillingRecordList = new ArrayList<BillingRecord>();
        }

        return mBillingRecordList;
    }

    public static class BillingRecord {
        public static final int MONEY_FLOW_IN    = 1;
        public static final int MONEY_FLOW_OUT   = 2;

        @SerializedName("subject")
        public String subject;

        @SerializedName("dateline")
        public long dealTime;

        @SerializedName("flow")
        public int flow;

        @SerializedName("money")
        public String money;

        @SerializedName("balance")
        public String balance;

        @SerializedName("process")
        public int process;

        @SerializedName("process_desc")
        public String processDesc;

        /**
         * Only MONEY_FLOW_IN gives "+"; MONEY_FLOW_OUT, 0 or any other value gives "-".
         */
        public String getFlowDesc(){
            return flow == MONEY_FLOW_IN ? "+" : "-";
        }
    }
}
