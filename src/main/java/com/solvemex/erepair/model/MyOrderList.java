/*
 * Gson wrapper for a page of the user's orders.
 */
package com.solvemex.erepair.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MyOrderList {
    @SerializedName("list")
    private List<Order> mOrderList;

    /**
     * Counts without allocating, so it is 0 when the list is missing, unlike getOrderList, which
     * fills the field.
     */
    public int size() {
        return mOrderList == null ? 0 : mOrderList.size();
    }

    public List<Order> getOrderList() {
        if (mOrderList == null) {
            mOrderList = new ArrayList<Order>();
        }

        return mOrderList;
    }
}
