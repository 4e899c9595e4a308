/*
 * Downloads a file into a local directory through GNetFactory. Before the download it makes sure
 * the directory exists and that no older copy of the target file remains; the outcome is only
 * logged.
 */
package com.rallaro.rallaro.util;

import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.log.LOG;

import java.io.File;
import java.io.IOException;

public class DownLoadUtil {
    private static String TAG = DownLoadUtil.class.getSimpleName();

    public static String GIF_PATH="/rallaro/gif/flower.gif";

    private static DownLoadUtil instance = new DownLoadUtil();

    public static DownLoadUtil getInstance() {
        return instance;
    }

    //----------------下载普通文件---------------------
    public void downLoad(String url,String path ,String name) {
        // path and name are joined by plain concatenation, so path must end with a separator;
        // mkdir creates only the last directory level, so its parent must already exist.
        File file = new File(path);
        if (!file.exists()) file.mkdir();
        File ff = new File(path + name);
        // A missing target is created empty and an existing one is deleted, so the download does
        // not start on top of an old copy at path + name.
        if (!ff.exists()) {
            try {
                ff.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            ff.delete();
        }

        // The listener only logs the saved file on success and the message on failure, and ignores
        // progress; downLoad returns nothing, so the caller gets no result.
        GNetFactory.getInstance().downloadFile(url, path, name, new GNetFactory.DownLoadListener() {
            @Override
            public void onSuccess(File file) {
                LOG.e(false,TAG,file.toString());
            }

            @Override
            public void onLoading(long total, long current) {
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                LOG.e(false,TAG,strMsg);
            }
        });
    }

}
