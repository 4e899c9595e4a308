/* Stand-in for the LeanCloud SDK (not available here): file storage. There is no cloud; saving copies
 * the file into the app's private store (files/avoscloud/<id>/) and the URL is that copy's
 * file:// URI, which image loaders and MediaPlayer read like any other URL. */
package com.avos.avoscloud;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class AVFile {

    private final String name;
    private final File localFile;
    private String url;

    private AVFile(String name, File localFile) {
        this.name = name;
        this.localFile = localFile;
    }

    public static AVFile withAbsoluteLocalPath(String name, String absoluteLocalFilePath) throws FileNotFoundException {
        File file = new File(absoluteLocalFilePath);
        if (!file.isFile()) {
            throw new FileNotFoundException(absoluteLocalFilePath);
        }
        return new AVFile(name, file);
    }

    /** Null until the file has been saved. */
    public String getUrl() {
        return url;
    }

    /** Copies the file into the store now; the callback runs on the main thread afterwards. */
    public void saveInBackground(final SaveCallback callback) {
        // The SDK's saveInBackground uploads on a worker thread. This copy instead runs on the
        // caller's thread, so a large file holds the main thread until it is done.
        final AVException error = saveNow();
        if (callback != null) {
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    callback.done(error);
                }
            });
        }
    }

    /** Stores the file if it is not stored yet. Returns the error, or null. */
    public synchronized AVException saveNow() {
        if (url != null) {
            return null;
        }
        if (!localFile.isFile()) {
            return new AVException(AVException.OBJECT_NOT_FOUND, "file not found: " + localFile);
        }
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        if (AVOSCloud.applicationContext == null) {
            // No store without a context: the file stays where it is.
            url = "file://" + localFile.getAbsolutePath();
            return null;
        }
        File dir = new File(new File(AVOSCloud.applicationContext.getFilesDir(), "avoscloud"), id);
        String fileName = name == null || name.trim().length() == 0 || name.contains("/") ? localFile.getName() : name;
        File target = new File(dir, fileName);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return new AVException(AVException.OTHER_CAUSE, "cannot create " + dir);
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(localFile);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            target.delete();
            return new AVException("cannot store " + localFile, e);
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        url = "file://" + target.getAbsolutePath();
        return null;
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
