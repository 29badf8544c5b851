/*
 * Gson wrapper for the orders an invoice can be requested for.
 */
package com.solvemex.erepair.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

// 可以申请发票的order列表
public class InvoiceOrderList {

    @SerializedName("list")
    private List<Order> mOrderList;

    /**
     * An empty list is stored when "list" was missing, so it is never null.
     */
    public List<Order> getOrderList() {
        if (mOrderList == null) {
            mOrderList = new ArrayList<Order>();
        }
        return mOrderList;
    }
}
