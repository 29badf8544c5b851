/*
 * Wraps the summary list and answers two questions: whether any type has unread messages, and
 * which summaries are worth showing.
 */
package com.solvemex.erepair.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * ERepaire 消息汇总列表数据模型
 */
public class ErepaireNotificationSummaryList {

    @SerializedName("list")
    private List<ErepaireNotificationSummary> erepaireNotificationList;

    /**
     * False when the list is null or empty. Otherwise the loop stops at the first summary whose
     * unreadNum is above zero.
     */
    public boolean hasUnreadNum() {
        boolean haveUnread = false;

        if (erepaireNotificationList != null && !erepaireNotificationList.isEmpty()) {
            for (ErepaireNotificationSummary notiSumm : erepaireNotificationList) {
                if (notiSumm.unreadNum > 0) {
                    haveUnread = true;
                    break;
                }
            }
        }

        return haveUnread;
    }

    /**
     * Builds a new list each call, so edits to it do not reach the stored list. A summary is kept
     * if it has unread messages or a non-empty title. For example, unread 0 with title "" is
     * dropped, and unread 0 with title "x" is kept.
     */
    public List<ErepaireNotificationSummary> getErepaireNotifications() {
        List<ErepaireNotificationSummary> unreadList = new ArrayList<ErepaireNotificationSummary>();

        if (erepaireNotificationList != null && !erepaireNotificationList.isEmpty()) {
            for (ErepaireNotificationSummary notitication : erepaireNotificationList) {
                if (notitication.unreadNum > 0 || !TextUtils.isEmpty(notitication.title)) {
                    unreadList.add(notitication);
                }
            }
        }

        return unreadList;
    }
}
