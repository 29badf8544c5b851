/*
 * Gson model for one message: id, type code, title, content, the int under the "new" key, and send
 * time.
 */
package com.solvemex.erepair.model;

import com.google.gson.annotations.SerializedName;

/**
 * ERepaire 消息数据模型
 */
public class ErepaireNotification {

    @SerializedName("nid")
    public int notificationId;

    @SerializedName("type")
    public int notificationType;

    @SerializedName("subject")
    public String title;

    @SerializedName("content")
    public String content;

    @SerializedName("new")
    public int isRead;

    @SerializedName("send_dateline")
    public long time;
}
