package com.rallaro.rallaro.chat;

import android.text.TextUtils;

/**
 * Small helpers of the chat screens.
 */
public class Utils {

    /**
     * True when url is already a full http(s) address; the server's relative paths need the host
     * put in front.
     */
    public static boolean isAppended(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }
}
