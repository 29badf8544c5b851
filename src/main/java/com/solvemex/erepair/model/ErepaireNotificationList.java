/*
 * Gson wrapper for a list of messages, so a missing "list" key still yields a usable list.
 */
package com.solvemex.erepair.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * ERepaire 消息列表数据模型
 */
public class ErepaireNotificationList {

    @SerializedName("list")
    private List<ErepaireNotification> erepaireNotificationList;

    /**
     * Lazily stores an empty list in place of null, so later additions go into this object.
     */
    public List<ErepaireNotification> getErepaireNotifications() {
        if (erepaireNotificationList == null) {
            erepaireNotificationList = new ArrayList<ErepaireNotification>();
        }
        return erepaireNotificationList;
    }
}
