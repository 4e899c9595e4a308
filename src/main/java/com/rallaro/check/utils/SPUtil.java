/*
 * Reads a stored token string from SharedPreferences and caches it in a public static field. The
 * field starts empty and changes only when readToken is called.
 */
package com.rallaro.check.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtil {
    public static String token  = "";
    private static final String PRE_TOKEN = "token";

    public static String readToken(Context context){
        // The preferences file and the key are both named "token". A missing entry yields "",
        // which also overwrites any earlier cached value.
        SharedPreferences settings = context.getSharedPreferences(PRE_TOKEN,Context.MODE_MULTI_PROCESS);
        token  = settings.getString(PRE_TOKEN,"");
        return  token;
    }
}
