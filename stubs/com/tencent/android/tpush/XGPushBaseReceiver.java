// Stand-in for the Tencent XG push SDK's XGPushBaseReceiver: turns the push service's broadcasts
// (ACTION_FEEDBACK for registration results, ACTION_PUSH_MESSAGE for messages) into its callbacks.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";
    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    /** Extra of ACTION_FEEDBACK: "register" or "unregister". */
    public static final String EXTRA_FEEDBACK = "feedback";
    public static final String EXTRA_ERROR_CODE = "error_code";
    public static final String EXTRA_TOKEN = "token";
    /** Extra of ACTION_PUSH_MESSAGE: "text", "showed" or "clicked". */
    public static final String EXTRA_MESSAGE_TYPE = "message_type";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
    public static final String EXTRA_ACTION_TYPE = "action_type";

    @Override
    public final void onReceive(Context context, Intent intent) {
        String content = intent.getStringExtra(EXTRA_CONTENT);
        String customContent = intent.getStringExtra(EXTRA_CUSTOM_CONTENT);
        if (ACTION_FEEDBACK.equals(intent.getAction())) {
            int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
            if ("register".equals(intent.getStringExtra(EXTRA_FEEDBACK))) {
                onRegisterResult(context, errorCode, new XGPushRegisterResult(intent.getStringExtra(EXTRA_TOKEN)));
            } else {
                onUnregisterResult(context, errorCode);
            }
        } else if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            String type = intent.getStringExtra(EXTRA_MESSAGE_TYPE);
            if ("showed".equals(type)) {
                onNotifactionShowedResult(context, new XGPushShowedResult(content, customContent));
            } else if ("clicked".equals(type)) {
                onNotifactionClickedResult(context, new XGPushClickedResult(
                        intent.getLongExtra(EXTRA_ACTION_TYPE, XGPushClickedResult.NOTIFACTION_CLICKED_TYPE), customContent));
            } else {
                onTextMessage(context, new XGPushTextMessage(content, customContent));
            }
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    /**
     * This stub's onReceive passes feedback on only to onRegisterResult or onUnregisterResult, so
     * onSetTagResult and onDeleteTagResult are never called here. The SDK calls them with the
     * result of setting or deleting a tag.
     */
    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);
}
