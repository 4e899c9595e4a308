package rallaro.valraren.com.aliosslibrary;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.valraren.rallaro.netlibrary.okhttp.oki.OkHttpUtils;

import java.io.File;

/**
 * The app's wrapper of Aliyun OSS picture uploads, through the Aliyun OSS Android SDK. An upload
 * names its object {@code serverPath + "/" + <unique name>}, starts the PutObject and returns that
 * key at once; the picture's public address is {@link #url} + key, as the callers compute it. The
 * endpoint is the host of {@link #url} (a custom domain of the bucket, so the object's path is its
 * key), reached through where the network layer's rallaro.server setting sends every request. The callback
 * form reports the end of the upload: onSuccess(key) or onFailure(key, e); {@link #upload} waits for it.
 */
public class AliOssUploadUtil {

    /** Public address of the bucket; an object's URL is url + objectKey. */
    public static String url = "http://oss.rallaro.example/";

    private static final String BUCKET = "rallaro";

    private static AliOssUploadUtil instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final OSS oss;
    private long lastStamp;

    private AliOssUploadUtil(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String endpoint = url.substring(0, url.length() - 1);
        ClientConfiguration conf = new ClientConfiguration();
        // Where the rallaro.server setting points, the SDK's requests go through that server as their proxy (with
        // an IP endpoint the SDK would put objects at "//key", a target that newer JDKs' HTTP servers refuse).
        Uri server = Uri.parse(OkHttpUtils.route(url));
        if (!url.equals(server.toString())) {
            conf.setProxyHost(server.getHost());
            conf.setProxyPort(server.getPort() != -1 ? server.getPort() : "https".equalsIgnoreCase(server.getScheme()) ? 443 : 80);
        }
        // No access key ships with the app's sources; the bucket's server checks none here.
        oss = new OSSClient(app, endpoint, new OSSPlainTextAKSKCredentialProvider("rallaro", "rallaro"), conf);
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
        return asyncUpload(serverPath, localPath, null);
    }

    /**
     * Uploads localPath under serverPath and returns the object key once it is stored, or null when
     * the upload fails. Blocks, so it is called off the main thread.
     */
    public String upload(String serverPath, String localPath) {
        String key = objectKey(serverPath, localPath);
        try {
            oss.putObject(new PutObjectRequest(BUCKET, key, localPath));
            return key;
        } catch (ClientException | ServiceException e) {
            return null;
        }
    }

    /**
     * As {@link #asyncUpload(String, String)}, reporting the end of the upload to callback on the
     * main thread.
     */
    public String asyncUpload(String serverPath, final String localPath, final SaveCallback callback) {
        final String key = objectKey(serverPath, localPath);
        oss.asyncPutObject(new PutObjectRequest(BUCKET, key, localPath),
                new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        report(callback, key, null);
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException client, ServiceException service) {
                        report(callback, key, client != null ? client : service);
                    }
                });
        return key;
    }

    private void report(final SaveCallback callback, final String key, final Exception e) {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (e == null) {
                    callback.onSuccess(key);
                } else {
                    callback.onFailure(key, e);
                }
            }
        });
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
        return dir.isEmpty() ? name : dir + "/" + name;
    }

    /**
     * Result of an upload started with a callback.
     */
    public interface SaveCallback {
        void onSuccess(String objectKey);

        void onFailure(String objectKey, Exception e);
    }
}
