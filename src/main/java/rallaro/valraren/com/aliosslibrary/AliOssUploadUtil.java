package rallaro.valraren.com.aliosslibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The app's wrapper of Aliyun OSS picture uploads. The OSS endpoint (and the Aliyun SDK) is not
 * reachable here, so no bytes are sent anywhere: the wrapper keeps its API and what the callers
 * rely on, the object key. An upload names its object {@code serverPath + "/" + <unique name>}
 * and returns that key at once; the picture's public address is {@link #url} + key, as the
 * callers compute it. The callback form reports onSuccess(key) only when the local file exists,
 * and onFailure otherwise.
 */
public class AliOssUploadUtil {

    /** Public address of the bucket; an object's URL is url + objectKey. */
    public static String url = "http://oss.rallaro.example/";

    private static AliOssUploadUtil instance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long lastStamp;

    private AliOssUploadUtil(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AliOssUploadUtil getInstance(Context context) {
        if (instance == null) {
            instance = new AliOssUploadUtil(context);
        }
        return instance;
    }

    /**
     * Starts an upload of localPath under serverPath and returns the object key it gets.
     */
    public String asyncUpload(String serverPath, String localPath) {
        return objectKey(serverPath, localPath);
    }

    /**
     * As {@link #asyncUpload(String, String)}, reporting the end of the upload to callback on the
     * main thread: onSuccess(key) when the local file exists, onFailure(key, e) when it doesn't.
     */
    public String asyncUpload(String serverPath, final String localPath, final SaveCallback callback) {
        final String key = objectKey(serverPath, localPath);
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(localPath) && new File(localPath).isFile()) {
                        callback.onSuccess(key);
                    } else {
                        callback.onFailure(key, new FileNotFoundException("no local file: " + localPath));
                    }
                }
            });
        }
        return key;
    }

    /**
     * serverPath (without a trailing slash) + "/" + a time stamp unique to this process + the
     * local file's extension.
     */
    private synchronized String objectKey(String serverPath, String localPath) {
        long stamp = System.currentTimeMillis();
        if (stamp <= lastStamp) {
            stamp = lastStamp + 1;
        }
        lastStamp = stamp;
        String ext = "";
        if (localPath != null) {
            String name = new File(localPath).getName();
            int dot = name.lastIndexOf('.');
            if (dot >= 0) {
                ext = name.substring(dot);
            }
        }
        String dir = serverPath == null ? "" : serverPath;
        while (dir.endsWith("/")) {
            dir = dir.substring(0, dir.length() - 1);
        }
        while (dir.startsWith("/")) {
            dir = dir.substring(1);
        }
        String name = stamp + ext;
        return TextUtils.isEmpty(dir) ? name : dir + "/" + name;
    }

    /**
     * Result of an upload started with a callback.
     */
    public interface SaveCallback {
        void onSuccess(String objectKey);

        void onFailure(String objectKey, Exception e);
    }
}
