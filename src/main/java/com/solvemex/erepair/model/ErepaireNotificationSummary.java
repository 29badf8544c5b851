/*
 * Gson model for a per-type message summary that holds the latest title, content and time plus an
 * unread count.
 */
package com.solvemex.erepair.model;

import com.google.gson.annotations.SerializedName;

/**
 * ERepaire 消息汇总数据模型
 */
public class ErepaireNotificationSummary {
    /**
     * These constants are the codes compared against notificationType.
     */
    public static final int NOTIFICATION_TYPE_SYSTEM = 1;
    public static final int NOTIFICATION_TYPE_TASK   = 2;
    public static final int NOTIFICATION_TYPE_MONEY  = 3;

    @SerializedName("type")
    public int notificationType;

    @SerializedName("subject")
    public String title;

    @SerializedName("content")
    public String content;

    @SerializedName("unread_count")
    public int unreadNum;

    @SerializedName("send_dateline")
    public long time;
}
