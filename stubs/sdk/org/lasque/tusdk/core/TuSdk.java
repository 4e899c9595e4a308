/* Stand-in for TuSDK (not available here): keeps the application context; the native engine is not loaded. */
package org.lasque.tusdk.core;

import android.content.Context;

import org.lasque.tusdk.core.utils.TLog;

import java.io.File;

public class TuSdk {
    private static Context appContext;
    private static String appKey;

    private TuSdk() {
    }

    public static void init(Context context, String key) {
        appContext = context == null ? null
                : context.getApplicationContext() != null ? context.getApplicationContext() : context;
        appKey = key;
    }

    public static void enableDebugLog(boolean enable) {
        TLog.setEnabled(enable);
    }

    /** Folder for the SDK's temporary image files. */
    public static File getTempDir() {
        File base = appContext != null ? appContext.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
        File dir = new File(base, "tusdk");
        dir.mkdirs();
        return dir;
    }
}
