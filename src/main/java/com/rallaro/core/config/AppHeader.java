/*
 * Builds one process-wide snapshot of app and device details and serializes it to JSON with Gson.
 * The snapshot is filled once from the package manager and android.os.Build. getInstance creates
 * the instance on its first call while holding LOCK, and later calls ignore their Context and
 * return that same object. The public fields are therefore shared mutable state: anything assigned
 * later to userId, token and the rest appears in every later toString.
 */
package com.rallaro.core.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.gson.Gson;

public class AppHeader {

    private static final Object LOCK = new Object();
    private static AppHeader appHeader;

    /**
     * These defaults stay in place when the package lookup below throws NameNotFoundException.
     */
    public String versionCode = "1";
    public String versionName = "unknown";
    public String deviceSystem = "android";

    public String deviceNo;
    public String deviceBrand;
    public String deviceType;
    public String userId;
    public String phoneNumber;
    public String operator;
    public String networkType;
    public String area;
    public String country;
    public String token;
    public String channelId;

    public static AppHeader getInstance(Context ctx) {
        synchronized (LOCK) {
            if (appHeader == null) {
                synchronized (LOCK) {
                    appHeader = new AppHeader(ctx);
                }
            }
        }
        return appHeader;
    }

    /**
     * Fields not set here, such as userId, token and area, stay null, and Gson leaves null fields
     * out of its output by default, so they are absent from the JSON until assigned.
     */
    private AppHeader(Context ctx) {
        PackageManager manager = ctx.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(ctx.getPackageName(), 0);
            versionCode = String.valueOf(info.versionCode);
            versionName = String.valueOf(info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
        }
        String serial = android.os.Build.SERIAL;
        // With a serial of "ABC", deviceNo becomes "ser_ABC".
        deviceNo = String.format("ser_%s", serial);
        deviceBrand = android.os.Build.BRAND;
        deviceType = android.os.Build.TYPE;
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
