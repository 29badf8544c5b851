// Stand-in for the Tencent XG push SDK's logger: writes to Android's log.
package com.tencent.android.tpush.logging;

import android.util.Log;

public class Logger {
    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
