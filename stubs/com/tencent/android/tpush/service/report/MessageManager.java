// Stand-in for the Tencent XG push SDK's MessageManager: the push service's reports to the app.
// Each report runs as the app's ReportTask; a register report hands the app's push receiver a
// registration result with this device's token, an unregister report drops the token.
package com.tencent.android.tpush.service.report;

import android.content.Context;
import android.content.Intent;

import com.tencent.android.tpush.XGPushBaseReceiver;

import java.util.UUID;

public class MessageManager {
    public static final int REPORT_REGISTER = 1;
    public static final int REPORT_UNREGISTER = 2;
    private static final MessageManager INSTANCE = new MessageManager();

    private String token;

    public static MessageManager getInstance() {
        return INSTANCE;
    }

    public void report(Context context, int reportType) {
        new ReportTask(this, context.getApplicationContext(), reportType).run();
    }

    static void access$4000(MessageManager manager, Context context, String token) {
        if (token == null) {
            token = manager.token != null ? manager.token : UUID.randomUUID().toString().replace("-", "");
        }
        manager.token = token;
        context.sendBroadcast(feedback(context, "register").putExtra(XGPushBaseReceiver.EXTRA_TOKEN, token));
    }

    static void access$4600(MessageManager manager, Context context, long delayMillis) {
        manager.token = null;
        context.sendBroadcast(feedback(context, "unregister"));
    }

    private static Intent feedback(Context context, String kind) {
        Intent intent = new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).setPackage(context.getPackageName());
        intent.putExtra(XGPushBaseReceiver.EXTRA_FEEDBACK, kind);
        return intent;
    }
}
