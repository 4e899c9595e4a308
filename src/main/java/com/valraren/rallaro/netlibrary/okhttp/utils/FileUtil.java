/*
 * Gathers static file helpers with no shared state. getExternalDir is the base the others build
 * on, so temporary files and primary-storage document Uris resolved by getPath all land below the
 * same root. getPath resolves a Uri in stages: file paths first, then document providers, then a
 * direct media store query through getDataColumn, which reads the DATA column and closes its
 * cursor.
 */
package com.valraren.rallaro.netlibrary.okhttp.utils;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * File helpers of the app: its storage root, existence and size checks, temporary files, Uri to
 * path, the upload folder name and the media scan of saved pictures.
 */
public class FileUtil {

    /**
     * Root the app keeps its folders under ("/rallaro/..." is appended by callers): the external
     * storage when it is mounted, the app's private files folder otherwise. Never ends with "/".
     */
    public static String getExternalDir(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = Environment.getExternalStorageDirectory();
        }
        if (dir == null && context != null) {
            dir = context.getFilesDir();
        }
        // When storage is not mounted and context is null the result is "", so getTempFile would
        // use "/rallaro/temp/" at the file system root.
        if (dir == null) {
            return "";
        }
        String path = dir.getAbsolutePath();
        // Trailing slashes are cut so that callers can append "/..." without doubling them; the
        // length > 1 test keeps a bare "/" as it is.
        while (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return path;
    }

    /**
     * True when path names an existing file or folder; an empty path is false.
     */
    public static boolean isFileExit(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        return new File(path).exists();
    }

    /**
     * File path behind a picked Uri: file Uris give their path, media and document Uris are
     * looked up in the media store. null when there is none.
     */
    @SuppressLint("NewApi")
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri without a scheme is taken as a bare path; schemes other than file and content give
        // null.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // An id like "primary:DCIM/a.jpg" maps to the storage root plus "/DCIM/a.jpg";
                // volumes other than primary give null.
                String[] split = docId.split(":");
                if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                    return getExternalDir(context) + "/" + split[1];
                }
                return null;
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // An id starting with "raw:" carries the path after the prefix and is returned as
                // it is; any other id is parsed as a row id of the public downloads table, and a
                // non-numeric one returns null.
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                try {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // An id such as "image:42" picks the table from its type and looks up row 42;
                // types other than video and audio go to the images table, and an id without a
                // colon is used whole.
                String[] split = docId.split(":");
                Uri contentUri;
                if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                }
                return getDataColumn(context, contentUri, "_id=?", new String[]{split.length > 1 ? split[1] : split[0]});
            }
        }
        // Content Uris that are not documents, and documents of other authorities, are asked for
        // their DATA column directly.
        return getDataColumn(context, uri, null, null);
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            // Any exception from the query is printed and yields null; the finally block closes
            // the cursor on every path, including the early return.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                    selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Folder on the picture server that uploads of today go to, e.g. "rallaro/android/20170801/".
     */
    public static String getServerPath(Context context) {
        // Locale.US keeps the digits ASCII whatever the device language; the device clock and
        // default time zone decide the day.
        return "rallaro/android/" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + "/";
    }

    /**
     * A new, empty JPEG file below "/rallaro/temp/" for a snapshot; null when it cannot be made.
     */
    public static File getTempFile(Context context) {
        File dir = new File(getExternalDir(context) + "/rallaro/temp/");
        // mkdirs also creates missing parent folders; if it fails the method gives up with null.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // The name comes from the clock in milliseconds, so two calls in the same millisecond
        // share a name; the old file is deleted first, so the caller still gets an empty file.
        File file = new File(dir, "temp_" + System.currentTimeMillis() + ".jpg");
        try {
            if (file.exists()) {
                file.delete();
            }
            if (!file.createNewFile()) {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    /**
     * Size in bytes of a file, or of everything below a folder; 0 when it does not exist.
     */
    public static long getFileSizes(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null for an unreadable folder, which then counts as 0 bytes; nested
        // folders are summed recursively.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSizes(child);
            }
        }
        return size;
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void deleteFiles(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children go first because File.delete removes only empty folders; failed deletes are not
        // reported.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFiles(child);
                }
            }
        }
        file.delete();
    }

    /**
     * Asks the media scanner to add the saved file at path, so it shows in the gallery.
     */
    public static void scalFile(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }
        // The broadcast carries a file Uri of path, and the media scanner reads that file into the
        // media store.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(path)));
        context.sendBroadcast(intent);
    }
}
