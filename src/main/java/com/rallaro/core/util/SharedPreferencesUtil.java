/*
 * Stores user, session and settings values in Android SharedPreferences, each group in its own
 * named file opened with MODE_MULTI_PROCESS so values written by another process are reloaded.
 * Login data lives in two files, "user" and "token". The uid and the token are also cached in
 * static fields: getUid, saveToken and readToken fill them, and clearUserInfoCache resets them.
 * clearUserInfo wipes only the files in PRE_FILE_LIST, so location, config and push flags,
 * installation id, dialog flag and punch times survive it. Every write uses commit, which writes
 * synchronously on the calling thread.
 */
package com.rallaro.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.rallaro.core.user.Location;
import com.rallaro.core.user.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared Preferences工具类.
 */
public class SharedPreferencesUtil {

    /**
     * Serves as both the file name and the key inside it, so the token sits under key "token" in
     * file "token".
     */
    private static final String PRE_TOKEN = "token";
    //shared preference file name
    private static final String PRE_FILENAME_USER = "user";
    //shared preference field
    private static final String PRE_FIELD_UID = "uid";
    private static final String PRE_FIELD_PHONE = "phone";
    private static final String PRE_FIELD_UNAME = "uname";
    private static final String PRE_FIELD_ICON = "icon";
    private static final String PRE_FIELD_CLIENTKEY = "clientKey";
    private static final String PRE_LAST_LOCATION = "lastLocation";
    private static final String PRE_LAST_LOCATION_CITY_NAME = "lastLocation_cityName";
    private static final String PRE_LAST_LOCATION_LATITUDE = "lastLocation_latitude";
    private static final String PRE_LAST_LOCATION_LONGITUDE = "lastLocation_longitude";
    private static final String PRE_IS_READ_CONFIG = "isReadConfig";
    private static final String PRE_IS_PUSH_ON = "isPushOn";
    private static final String PRE_INSTALLATION_ID = "installationId";
    private static final String PRE_SHOW_PERFECT_DIALOG = "perfect_dialog";
    //PRIVATE FILENAME LIST
    private static List<String> PRE_FILE_LIST = new ArrayList<String>();

    static {
        // Lists the files clearUserInfo wipes; only these two are cleared, and every other
        // preference file is kept.
        PRE_FILE_LIST.clear();
        PRE_FILE_LIST.add(PRE_TOKEN);
        PRE_FILE_LIST.add(PRE_FILENAME_USER);
    }

    /**
     * Cached uid; 0 means not loaded yet, so getUid goes back to the file.
     */
    public static long uid = 0;
    /**
     * Cached token, overwritten by saveToken and readToken; clearUserInfoCache sets it to null,
     * while readToken falls back to the empty string.
     */
    public static String token = "";
    public static boolean updateTimeInvalid = false;
    
    /**
     * File holding last punch times, one long per user, keyed by that user's uid as text.
     */
    private static final String PRE_LAST_PUNCH_TIME = "PRE_LAST_PUNCH_TIME";

    /**
     * 获取当前登入用户的uid
     *
     * @param ctx
     * @return
     */
    public static long getUid(Context ctx) {
        // Reads the file only while the cache is 0; if the stored uid is also 0 (no user saved),
        // every call reads the file again.
        if (uid == 0)
            uid = SharedPreferencesUtil.readUser(ctx).uid;
        return uid;
    }

    /**
     * 从Shared Preferences中读取用户
     *
     * @param ctx
     * @return 读取到的用户，未保存的字段为默认值
     */
    public static User readUser(Context ctx) {
        // Missing keys fall back to 0 and null, so before saveUser the result has uid 0 and null
        // strings.
        SharedPreferences user = ctx.getSharedPreferences(PRE_FILENAME_USER, Context.MODE_MULTI_PROCESS);
        User result = new User();
        result.uid = user.getLong(PRE_FIELD_UID, 0);
        result.phone = user.getString(PRE_FIELD_PHONE, null);
        result.uname = user.getString(PRE_FIELD_UNAME, null);
        result.avatar = user.getString(PRE_FIELD_ICON, null);
        result.clientKey = user.getString(PRE_FIELD_CLIENTKEY, null);
        return result;
    }

    /**
     * 将用户保存在Shared Preferences中
     *
     * @param ctx
     */
    public static void saveUser(Context ctx, User user) {
        SharedPreferences sp_user = ctx.getSharedPreferences(PRE_FILENAME_USER, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor_user = sp_user.edit();
        editor_user.putLong(PRE_FIELD_UID, user.uid);
        editor_user.putString(PRE_FIELD_PHONE, user.phone);
        editor_user.putString(PRE_FIELD_UNAME, user.uname);
        editor_user.putString(PRE_FIELD_ICON, user.avatar);
        editor_user.putString(PRE_FIELD_CLIENTKEY, user.clientKey);
        // All five fields go into one editor, so they are written together in a single commit.
        editor_user.commit();
    }

    /**
     * 将Token值保存到SharedPreferences文件token中
     *
     * @param ctx
     * @param newToken
     */
    public static void saveToken(Context ctx, String newToken) {
        // Updates the cache before writing, so the static field holds the new token even if the
        // commit does not succeed.
        token = newToken;
        SharedPreferences sp_user = ctx.getSharedPreferences(PRE_TOKEN, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor_user = sp_user.edit();
        editor_user.putString(PRE_TOKEN, newToken);
        editor_user.commit();

    }

    /**
     * 从SharedPreferences文件token中读取token值
     *
     * @param ctx
     * @return
     */
    public static String readToken(Context ctx) {
        // Always overwrites the cache with what the file holds, or with the empty string when no
        // token is stored.
        token = ctx.getSharedPreferences(PRE_TOKEN, Context.MODE_MULTI_PROCESS).getString(PRE_TOKEN, "");
        return token;
    }

    /**
     * 清除UserInfo
     *
     * @param ctx
     */
    public static void clearUserInfo(Context ctx) {
        // Resets the static caches first, so the next getUid rereads the now empty user file.
        clearUserInfoCache();
        for (String preFilename : PRE_FILE_LIST) {
            // Opens each listed file and removes all of its keys.
            SharedPreferences sp_userInfo = ctx.getSharedPreferences(preFilename, Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor_userInfo = sp_userInfo.edit();
            editor_userInfo.clear();
            editor_userInfo.commit();
        }
    }

    /**
     * 清除缓存
     */
    public static void clearUserInfoCache() {
        uid = 0;
        token = null;
    }

    /**
     * 保存上次定位的位置信息
     *
     * @param ctx
     * @param loc
     */
    public static void saveLastLocation(Context ctx, Location loc) {
        SharedPreferences sp_lastLocation = ctx.getSharedPreferences(PRE_LAST_LOCATION, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor_lastLocation = sp_lastLocation.edit();
        // Coordinates are stored as the strings Location returns; loc must be non-null.
        editor_lastLocation.putString(PRE_LAST_LOCATION_CITY_NAME, loc.getCityName());
        editor_lastLocation.putString(PRE_LAST_LOCATION_LATITUDE, loc.getLatitude());
        editor_lastLocation.putString(PRE_LAST_LOCATION_LONGITUDE, loc.getLongitude());
        editor_lastLocation.commit();
    }

    /**
     * 保存上次定位的位置信息
     *
     * @param ctx
     * @param cityName
     * @param latitude
     * @param longitude
     */
    public static void saveLastLocation(Context ctx, String cityName, String latitude, String longitude) {
        // Uses the same three keys as the Location overload, so values from either overload are
        // read back by readLastLocation.
        SharedPreferences sp_lastLocation = ctx.getSharedPreferences(PRE_LAST_LOCATION, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor_lastLocation = sp_lastLocation.edit();
        editor_lastLocation.putString(PRE_LAST_LOCATION_CITY_NAME, cityName);
        editor_lastLocation.putString(PRE_LAST_LOCATION_LATITUDE, latitude);
        editor_lastLocation.putString(PRE_LAST_LOCATION_LONGITUDE, longitude);
        editor_lastLocation.commit();
    }

    /**
     * 读取上次定位的位置信息
     *
     * @param ctx
     * @return
     */
    public static Location readLastLocation(Context ctx) {
        Location loc = null;
        SharedPreferences sp_lastLocation = ctx.getSharedPreferences(PRE_LAST_LOCATION, Context.MODE_MULTI_PROCESS);
        String cityName = sp_lastLocation.getString(PRE_LAST_LOCATION_CITY_NAME, null);
        // The city name alone decides whether a location exists: with no city stored this returns
        // null, and missing coordinates then read as empty strings.
        if (cityName != null) {
            String latitude = sp_lastLocation.getString(PRE_LAST_LOCATION_LATITUDE, "");
            String longitude = sp_lastLocation.getString(PRE_LAST_LOCATION_LONGITUDE, "");
            loc = new Location();
            loc.setCityName(cityName);
            loc.setLatitude(latitude);
            loc.setLongitude(longitude);
        }
        return loc;
    }


    /**
     * 读取是否已读过配置
     *
     * @param ctx
     * @return
     */
    public static boolean isReadConfig(Context ctx) {
        SharedPreferences sp_readConfig = ctx.getSharedPreferences(PRE_IS_READ_CONFIG, Context.MODE_MULTI_PROCESS);
        // Defaults to false, so the config counts as unread until saveReadConfig(true) is stored.
        return sp_readConfig.getBoolean(PRE_IS_READ_CONFIG, false);
    }

    /**
     * 保存是否已读过配置
     *
     * @param ctx
     * @param isReadedConfig
     */
    public static void saveReadConfig(Context ctx, boolean isReadedConfig) {
        SharedPreferences sp_readConfig = ctx.getSharedPreferences(PRE_IS_READ_CONFIG, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor_readConfig = sp_readConfig.edit();
        editor_readConfig.putBoolean(PRE_IS_READ_CONFIG, isReadedConfig);
        editor_readConfig.commit();
    }

    /**
     * 读取是否已打开推送
     *
     * @param ctx
     * @return
     */
    public static boolean isPushOn(Context ctx) {
        SharedPreferences sp_readConfig = ctx.getSharedPreferences(PRE_IS_PUSH_ON, Context.MODE_MULTI_PROCESS);
        // Defaults to true, so push counts as on until savePushOn(false) is stored.
        return sp_readConfig.getBoolean(PRE_IS_PUSH_ON, true);
    }

    /**
     * 保存是否已打开推送
     *
     * @param ctx
     * @param isPushOn
     */
    public static void savePushOn(Context ctx, boolean isPushOn) {
        SharedPreferences sp_readConfig = ctx.getSharedPreferences(PRE_IS_PUSH_ON, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor_readConfig = sp_readConfig.edit();
        editor_readConfig.putBoolean(PRE_IS_PUSH_ON, isPushOn);
        editor_readConfig.commit();
    }

    /**
     * 获取缓存的installation id
     *
     * @param ctx
     * @return
     */
    public static String readSavedInstallationId(Context ctx) {
        SharedPreferences preferences = ctx.getSharedPreferences(PRE_INSTALLATION_ID, Context.MODE_MULTI_PROCESS);
        // Returns null when no id has been saved.
        return preferences.getString(PRE_INSTALLATION_ID, null);
    }

    /**
     * 缓存的installation id
     *
     * @param ctx
     */
    public static void saveInstallationId(Context ctx, String installationId) {
        SharedPreferences sp_readConfig = ctx.getSharedPreferences(PRE_INSTALLATION_ID, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor_readConfig = sp_readConfig.edit();
        editor_readConfig.putString(PRE_INSTALLATION_ID, installationId);
        editor_readConfig.commit();
    }

    /**
     * 读取是否展示完善资料对话框
     *
     * @param ctx
     * @return -1表示未设置；0不显示；1显示
     */
    public static int readShowPerfectUserInfoDialog(Context ctx) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(PRE_SHOW_PERFECT_DIALOG, Context.MODE_MULTI_PROCESS);
        // Returns -1 when the flag was never saved, which keeps it apart from the 0 and 1 flag
        // values.
        return sharedPreferences.getInt(PRE_SHOW_PERFECT_DIALOG, -1);
    }

    /**
     * 保存是否展示完善资料对话框
     *
     * @param ctx
     * @param flag 0表示不显示；1表示显示
     */
    public static void saveShowPerfectUserInfoDialog(Context ctx, int flag) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(PRE_SHOW_PERFECT_DIALOG, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(PRE_SHOW_PERFECT_DIALOG, flag);
        editor.commit();
    }
    
    /**
     * 读取当前用户上次打卡时间
     * @param ctx
     * @return 未保存时为-1
     */
    public static long readLostPunchTime(Context ctx) {
        // Reads the stored user to build the key, so the time belongs to whichever uid is saved;
        // for example, uid 42 reads key "42".
        User user = readUser(ctx);
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(PRE_LAST_PUNCH_TIME, Context.MODE_MULTI_PROCESS);
        return sharedPreferences.getLong(user.getUid() + "", -1);
    }

    /**
     * 保存上次打卡时间
     * @param ctx
     * @param time
     */
    public static void saveLastPunchTime(Context ctx, long time) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(PRE_LAST_PUNCH_TIME, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Keyed by the saved user's uid as text, the same key readLostPunchTime uses, so different
        // users in one file keep separate times.
        User user = readUser(ctx);
        editor.putLong(user.getUid() + "", time);
        editor.commit();
    }

    /**
     * 保存uname
     * @param ctx
     * @param uname
     */
    public static void saveUname(Context ctx, String uname) {
        SharedPreferences sp_user = ctx.getSharedPreferences(PRE_FILENAME_USER, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor_user = sp_user.edit();
        // Changes only the name key; the other user fields in the file stay as they are.
        editor_user.putString(PRE_FIELD_UNAME, uname);
        editor_user.commit();

    }
}
