/*
 * Wraps Android SharedPreferences across separate files for common settings, data cache, user info
 * and installation id. Plain values are stored as they are. Objects are turned into JSON with Gson
 * and, when a "secret_key" value exists in the common file, passed through AES.Encrypt; reads
 * reverse this with AES.Decrypt and Gson. The secret is read once per process and kept in a static
 * field, so decoding depends on it matching the secret used at write time.
 */
package com.valraren.rallaro.netlibrary.okhttp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class SharedUtil {
    private static final String TAG = SharedUtil.class.getSimpleName();

    private static String SHARE_VERSION = "rallaro_ver";                  // 版本
    private static String SHARE_COMMON = "rallaro_cfg_v2";                // 普通配置
    private static String SHARE_DATA_CACHE = "rallaro_data_cache_v2";     // 数据缓存
    private static String SHARE_RALLARO_USERINFO = "RallaRo_userInfo";
    private static String SHARE_INSTANSE = "installationid";
    /**
     * Caches the secret. While it is empty, getSecretKey reads the preference again on each call.
     */
    private static String key;
    private static Gson mGson = new Gson();

    public static String getSecretKey(Context mContext) {
        // Once a non-empty secret has been cached, later changes to the "secret_key" preference
        // are not picked up in this process.
        if (TextUtils.isEmpty(key)) {
            key = getCommon(mContext, "secret_key");
        }
        return key;
    }

    public static void saveCommon(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(SHARE_COMMON, Context.MODE_PRIVATE);
        // apply writes asynchronously; the setters that use commit block until the write finishes.
        sp.edit().putString(key, value).apply();
    }

    public static String getCommon(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(SHARE_COMMON, Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }
    public static void saveInstallationid(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(SHARE_INSTANSE, Context.MODE_PRIVATE);
        // Unlike most setters here, this one uses commit and writes synchronously.
        sp.edit().putString(key, value).commit();
    }

    public static String getInstallationid(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(SHARE_INSTANSE, Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    public static void saveBooleanCommon(Context context, String key, boolean value) {
        SharedPreferences sp = context.getSharedPreferences(SHARE_COMMON, Context.MODE_PRIVATE);
        sp.edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanCommon(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(SHARE_COMMON, Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

    public static void clearCommon(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(SHARE_COMMON, Context.MODE_PRIVATE);
        sp.edit().remove(key).commit();
    }

    public static void saveIntegerCommon(Context context, String key, int value) {
        SharedPreferences sp = context.getSharedPreferences(SHARE_COMMON, Context.MODE_PRIVATE);
        sp.edit().putInt(key, value).apply();
    }

    public static int getIntegerCommon(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(SHARE_COMMON, Context.MODE_PRIVATE);
        // Returns -1 when the key is missing; the overload below lets the caller choose the
        // default.
        return sp.getInt(key, -1);
    }

    public static int getIntegerCommon(Context context, String key,int num) {
        SharedPreferences sp = context.getSharedPreferences(SHARE_COMMON, Context.MODE_PRIVATE);
        return sp.getInt(key, num);
    }

    public static void saveLongCommon(Context context, String key, Long value) {
        SharedPreferences sp = context.getSharedPreferences(SHARE_COMMON, Context.MODE_PRIVATE);
        sp.edit().putLong(key, value).apply();
    }

    public static long getLongCommon(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(SHARE_COMMON, Context.MODE_PRIVATE);
        return sp.getLong(key, -1);
    }

    public static void saveObject(Context context, String key, Object obj) {
        SharedPreferences sp = context.getSharedPreferences(SHARE_COMMON, Context.MODE_PRIVATE);
        try {
            sp.edit().putString(key, getAESEncrypt(context, obj)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing key reads as "", and Gson returns null for empty input, so absent entries give
     * null. Only JsonSyntaxException is caught.
     */
    public static <T> T getObject(Context context, String key, Class<T> classOfT) {
        SharedPreferences sp = context.getSharedPreferences(SHARE_COMMON, Context.MODE_PRIVATE);
        T t = null;
        try {
            String des = sp.getString(key, "");
            // The text must decrypt with the current secret. If AES.Decrypt throws, the text
            // becomes "" and the result is null.
            t = mGson.fromJson(getAESDncrypt(context, des), classOfT);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * 保存对象缓存（有aes加密）
     */
    public static void saveObjectCache(Context context, String key, Object obj) {
        // If encryption fails, getAESEncrypt returns "" and that empty string is stored. Anything
        // else thrown is caught as Throwable, printed, and nothing is written.
        try {
            SharedPreferences sp = context.getSharedPreferences(SHARE_DATA_CACHE, Context.MODE_PRIVATE);
            sp.edit().putString(key, getAESEncrypt(context, obj)).apply();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // 以下是数据缓存
    public static <T> T getObjectCache(Context context, String key, Class<T> classOfT) {
        // Reads from the data-cache file, using the same decode rules as getObject.
        SharedPreferences sp = context.getSharedPreferences(SHARE_DATA_CACHE, Context.MODE_PRIVATE);
        T t = null;
        try {
            String des = sp.getString(key, "");
            t = mGson.fromJson(getAESDncrypt(context, des), classOfT);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return t;
    }

    public static void clearObject(Context context, String key) {
        // Removes the key only from the data-cache file. Keys saved with saveObject live in the
        // common file and need clearCommon instead.
        SharedPreferences sp = context.getSharedPreferences(SHARE_DATA_CACHE, Context.MODE_PRIVATE);
        sp.edit().remove(key).apply();
    }

    public static void saveUserInfoCache(Context context, String key, Object obj) {
        try {
            // Writes to the separate user-info file, so clearObject and clearCommon do not remove
            // this entry.
            SharedPreferences sp = context.getSharedPreferences(SHARE_RALLARO_USERINFO, Context.MODE_PRIVATE);

            sp.edit().putString(key, getAESEncrypt(context, obj)).apply();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static <T> T getUserInfoCache(Context context, String key, Class<T> classOfT) {
        SharedPreferences sp = context.getSharedPreferences(SHARE_RALLARO_USERINFO, Context.MODE_PRIVATE);
        T t = null;
        try {
            String des = sp.getString(key, "");
            t = mGson.fromJson(getAESDncrypt(context, des), classOfT);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * Clears the user-info, data-cache and common files synchronously; the installation-id file is
     * kept. The static key field is not reset, so getSecretKey keeps returning the old secret in
     * this process even though "secret_key" was removed.
     */
    public static void clearAllOldData(Context context) {
        SharedPreferences rallaro = context.getSharedPreferences(SHARE_RALLARO_USERINFO, Context.MODE_PRIVATE);
        rallaro.edit().clear().commit();
        SharedPreferences dataCache = context.getSharedPreferences(SHARE_DATA_CACHE, Context.MODE_PRIVATE);
        dataCache.edit().clear().commit();
        SharedPreferences common = context.getSharedPreferences(SHARE_COMMON, Context.MODE_PRIVATE);
        common.edit().clear().commit();
    }

    /**
     * With no secret, plain JSON is stored. If encryption fails, "" is stored, which reads back as
     * null.
     */
    private static String getAESEncrypt(Context context, Object object) {
        String newInfo = mGson.toJson(object);
        String secret = getSecretKey(context);
        if (!TextUtils.isEmpty(secret)) {
            try {
                newInfo = AES.Encrypt(secret, newInfo);
            } catch (Exception e) {
                e.printStackTrace();
                newInfo = "";
            }
        }
        return newInfo;
    }

    /**
     * With no secret, the stored text goes to Gson unchanged, so data saved before a secret
     * existed still reads.
     */
    private static String getAESDncrypt(Context context, String des) {
        String secret = getSecretKey(context);
        if (!TextUtils.isEmpty(secret)) {
            try {
                des = AES.Decrypt(secret, des);
            } catch (Exception e) {
                e.printStackTrace();
                des = "";
            }
        }
        return des;
    }
}
