/*
 * Answers questions about the device from the Context's resources and system services. The methods
 * are independent and keep no state of their own; only buildUUID reads and writes one entry of the
 * common preferences through SharedUtil. Where a service, locale or package entry is missing, most
 * of them return a plain fallback (false, "" or the default locale) instead of throwing.
 */
package com.valraren.rallaro.netlibrary.okhttp.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.Locale;
import java.util.UUID;

/**
 * Facts about the device the app runs on: language, screen, network, notifications, version and
 * a per-install id.
 */
public class ReadPhoneInfo {

    /**
     * True when the language the resources are shown in is Chinese (the app switches it through
     * the configuration locale).
     */
    public static boolean isZh(Context context) {
        Locale locale = null;
        if (context != null) {
            // A null context falls back to the default locale instead of failing.
            locale = context.getResources().getConfiguration().locale;
        }
        if (locale == null) {
            locale = Locale.getDefault();
        }
        // Lower-casing with Locale.ROOT keeps the check independent of the current locale; zh_CN
        // and zh_TW both have the language "zh" and count as Chinese.
        return locale.getLanguage().toLowerCase(Locale.ROOT).startsWith("zh");
    }

    /**
     * Size and density of the whole screen.
     */
    public static DisplayMetrics getScreenInfo(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Without a window manager or display, the resources' metrics are copied instead.
        if (wm != null && wm.getDefaultDisplay() != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        } else {
            dm.setTo(context.getResources().getDisplayMetrics());
        }
        return dm;
    }

    /**
     * A null context or a missing connectivity service gives null, which makes each network check
     * below false.
     */
    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        return cm.getActiveNetworkInfo();
    }

    /**
     * True when the active network is connected.
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Connected means data can flow now; isNetWorkAvaible below is looser.
        return info != null && info.isConnected();
    }

    /**
     * True when there is an active network that is available (it may still be connecting).
     */
    public static boolean isNetWorkAvaible(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isAvailable();
    }

    /**
     * True when the active, connected network is a mobile (cellular) one.
     */
    public static boolean isMobileConnect(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Wi-Fi or any other type gives false even when it is connected.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Whether the user lets this app post notifications.
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * versionName of the installed package, or "" when it cannot be read.
     */
    public static String getAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A package without a versionName gives "" rather than null.
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * An id for this install: made once at random and kept in the common preferences under
     * "device_uuid".
     */
    public static String buildUUID(Context context) {
        String uuid = SharedUtil.getCommon(context, "device_uuid");
        // Only the first call, or a call after the entry was emptied, makes a new id; later calls
        // return the stored one unchanged.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SharedUtil.saveCommon(context, "device_uuid", uuid);
        }
        return uuid;
    }
}
