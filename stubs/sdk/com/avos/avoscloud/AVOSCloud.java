/* Stand-in for the LeanCloud (AVOS Cloud) Android SDK (not available here): keeps the application
 * context; there is no cloud behind it, and the app id and key are not needed. */
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {

    /** The application context given to initialize; null until then. */
    public static Context applicationContext;

    public static void initialize(Context context, String appId, String appKey) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The stand-in writes no SDK log, so there is nothing to switch. */
    public static void setDebugLogEnabled(boolean enabled) {
    }
}
