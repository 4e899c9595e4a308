/*
 * Builds GET URLs against Config.BASE_URL from parameters kept in insertion order in a
 * LinkedHashMap. Each getUrl adds the stored token as clientKey when one exists, then r set to the
 * method name, then any pairs the caller passes. generateGetUri turns the map into an encoded
 * query string and logs it with the token masked.
 */
package com.rallaro.core.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.rallaro.core.util.SharedPreferencesUtil;

import java.net.URLEncoder;
import java.util.LinkedHashMap;

public class RallaRoProtocol {


    public static final boolean ENABLE_LOCAL_DATA = false;

    public static void post() {

    }

    public static String getUrl(Context context, String method) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();

        String token = SharedPreferencesUtil.readToken(context);
        if (!TextUtils.isEmpty(token)) {
            params.put("clientKey", token);
        }
        params.put("r", method);
        String url = generateGetUri(params);

        return url;
    }

    /**
     * keys and values are read in pairs by index, so values must be at least as long as keys and
     * hold no null, because toString is called on each. A key equal to clientKey or r overwrites
     * that entry but keeps its earlier position.
     */
    public static String getUrl(Context context, String method, String[] keys, Object[] values) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();

        String token = SharedPreferencesUtil.readToken(context);
        if (!TextUtils.isEmpty(token)) {
            params.put("clientKey", token);
        }

        params.put("r", method);
        for (int i = 0; i < keys.length; i++) {
            params.put(keys[i], values[i].toString());
        }
        String url = generateGetUri(params);

        return url;
    }

    // 拼接Url
    private static String generateGetUri(LinkedHashMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        sb.append(Config.BASE_URL).append("?");
        for (String key : params.keySet().toArray(new String[0])) {
            sb.append(key);
            sb.append("=");
            try {
                // Example: a method of "a b" encodes to a+b, giving BASE_URL?r=a+b when no token
                // is stored. If encoding throws, the key and "=" are already written, so that pair
                // ends up with an empty value.
                sb.append(URLEncoder.encode(params.get(key).toString(), "UTF-8").trim());
            } catch (Exception e) {
                e.printStackTrace();
            }
            sb.append("&");
        }

        String url = sb.toString();
        // Every pair appends a trailing &, so the final one is removed here.
        if (url.endsWith("&")) {
            url = url.replaceAll("&$", "");
        }

        // The client token is masked so it does not end up in the log
        Log.d("HttpParamsUtil", url.replaceAll("clientKey=[^&]*", "clientKey=***"));
        return url;
    }

}
