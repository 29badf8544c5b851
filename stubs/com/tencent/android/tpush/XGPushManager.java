// Stand-in for the Tencent XG push SDK's XGPushManager: a push service. Registering and
// unregistering go through the service's report tasks, which answer the app's push receiver.
// A notification that the user taps opens the app with its custom content under EXTRA_CUSTOM_CONTENT.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;

import com.tencent.android.tpush.service.report.MessageManager;

public class XGPushManager {
    public static final String EXTRA_CUSTOM_CONTENT = "xg_custom_content";

    public static void registerPush(Context context) {
        MessageManager.getInstance().report(context, MessageManager.REPORT_REGISTER);
    }

    public static void unregisterPush(Context context) {
        MessageManager.getInstance().report(context, MessageManager.REPORT_UNREGISTER);
    }

    public static XGPushClickedResult onActivityStarted(Activity activity) {
        String customContent = activity.getIntent().getStringExtra(EXTRA_CUSTOM_CONTENT);
        if (customContent == null) {
            return null;
        }
        activity.getIntent().removeExtra(EXTRA_CUSTOM_CONTENT);
        return new XGPushClickedResult(XGPushClickedResult.NOTIFACTION_CLICKED_TYPE, customContent);
    }

    public static void onActivityStoped(Activity activity) {
    }
}
