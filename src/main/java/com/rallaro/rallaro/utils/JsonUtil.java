/*
 * Turns a request url into an asset name, then reads that asset: getJsonNameFromUrl builds the
 * name from the r parameter, and getJsonFromAsset returns the file's text.
 */
package com.rallaro.rallaro.utils;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/** Local JSON answers for MockDataService: one asset file per route. */
public class JsonUtil {

    /** "index.php?r=topic/alltopic&..." gives "topic_alltopic.json". */
    public static String getJsonNameFromUrl(String url) {
        String route = Uri.parse(url).getQueryParameter("r");
        // Without an r parameter the name is "index.json"; only slashes are replaced.
        return (route == null ? "index" : route.replace('/', '_')) + ".json";
    }

    /** The asset's text, or null when there is none. */
    public static String getJsonFromAsset(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads 4096-byte chunks until read reports no more bytes.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
