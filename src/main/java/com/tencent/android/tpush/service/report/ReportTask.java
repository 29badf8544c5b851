/*
 * Runs one deferred report step on a MessageManager, choosing by a numeric type which of two
 * MessageManager routines to call with the stored context.
 */
package com.tencent.android.tpush.service.report;

import android.content.Context;

import com.tencent.android.tpush.logging.Logger;

class ReportTask implements Runnable {

    Context context;

    int reportType;

    final MessageManager manager;

    public ReportTask(MessageManager messageManager, Context context, int reportType) {
        this.manager = messageManager;
        this.context = context;
        this.reportType = reportType;
    }

    @Override
    public void run() {
        // Type 1 passes null and type 2 passes -1L as the extra argument; any other value only
        // logs an error and calls neither routine.
        switch (reportType) {
            case 1:
                MessageManager.access$4000(manager, context, null);
                break;
            case 2:
                MessageManager.access$4600(manager, context, -1L);
                break;
            default:
                Logger.error("MessageManager", "unknown report type");
                break;
        }
    }
}
