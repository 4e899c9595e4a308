/*
 * Looks up this app's package among the processes ActivityManager reports and answers whether one
 * of them is in the foreground.
 */
package com.valraren.rallaro.netlibrary.okhttp.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Questions about the app's own state on the device.
 */
public class MarketUtil {

    /**
     * True when this app's process is the one the user sees (foreground importance), false when
     * it runs in the background or the system gives no answer.
     */
    public static boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        // A process counts when its package list contains this app's package or its process name
        // equals the package name; both tests need IMPORTANCE_FOREGROUND, so a process of only
        // visible importance answers false.
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && info.pkgList != null) {
                for (String pkg : info.pkgList) {
                    if (packageName.equals(pkg)) {
                        return true;
                    }
                }
            }
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && packageName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
