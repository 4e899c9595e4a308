/* Stand-in for TuSDK (not available here): the SDK's debug log, written to logcat when enabled. */
package org.lasque.tusdk.core.utils;

import android.util.Log;

public class TLog {
    private static final String TAG = "TuSdk";
    private static boolean enabled;

    private TLog() {
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void d(String format, Object... args) {
        if (enabled) {
            Log.d(TAG, args == null || args.length == 0 ? format : String.format(format, args));
        }
    }
}
