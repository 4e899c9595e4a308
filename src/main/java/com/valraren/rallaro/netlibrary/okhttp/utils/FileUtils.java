/*
 * Works out a file's MIME type by falling back from cheaper to costlier sources: the extension
 * through the platform table, the JDK's name table and a small fixed table, then the file content,
 * first as an image header and then from its leading bytes. The first non-empty answer wins, and
 * nothing after it runs.
 */
package com.valraren.rallaro.netlibrary.okhttp.utils;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.net.URLConnection;
import java.util.Locale;

/**
 * File helpers of the upload code: the MIME type of a local file, which decides whether the file
 * is sent as a picture ("image/...").
 */
public class FileUtils {

    /**
     * The MIME type of a file, from its extension; a file without a known extension is sniffed
     * (image header, then the first bytes). Returns null for a missing file or an unknown type.
     */
    public static String getMimeType(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        String name = file.getName();
        String type = null;
        int dot = name.lastIndexOf('.');
        // An extension needs at least one character after the last dot: "a.JPG" is looked up as
        // "jpg", while "photo." skips this step. A found extension is trusted even if the content
        // differs.
        if (dot >= 0 && dot < name.length() - 1) {
            String ext = name.substring(dot + 1).toLowerCase(Locale.US);
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            if (TextUtils.isEmpty(type)) {
                type = URLConnection.guessContentTypeFromName(name);
            }
            if (TextUtils.isEmpty(type)) {
                type = fromExtension(ext);
            }
        }
        if (TextUtils.isEmpty(type)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inJustDecodeBounds reads only the header, so no pixel memory is allocated;
            // outMimeType stays null for a file that is not a decodable image.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            type = options.outMimeType;
        }
        if (TextUtils.isEmpty(type)) {
            try {
                // Buffered because guessContentTypeFromStream needs mark support to peek at the
                // first bytes and reset.
                java.io.InputStream in = new java.io.BufferedInputStream(new java.io.FileInputStream(file));
                try {
                    type = URLConnection.guessContentTypeFromStream(in);
                } finally {
                    in.close();
                }
            } catch (java.io.IOException e) {
                type = null;
            }
        }
        return TextUtils.isEmpty(type) ? null : type;
    }

    /**
     * The last name-based fallback, used when neither platform table knows the extension.
     */
    private static String fromExtension(String ext) {
        switch (ext) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            case "gif":
                return "image/gif";
            case "webp":
                return "image/webp";
            case "bmp":
                return "image/bmp";
            case "mp4":
                return "video/mp4";
            case "amr":
                return "audio/amr";
            case "mp3":
                return "audio/mpeg";
            case "txt":
                return "text/plain";
            default:
                return null;
        }
    }
}
