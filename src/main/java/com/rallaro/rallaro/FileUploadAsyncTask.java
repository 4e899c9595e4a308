/*
 * Uploads groups of local files to Aliyun OSS on a background thread and returns the resulting
 * picture URLs, grouped the same way as the input. doInBackground walks each inner list of paths
 * and keeps only files whose MIME type starts with "image/". It compresses each kept file through
 * PicUtils unless isCompress is true, uploads it through AliOssUploadUtil, and wraps the URL
 * prefix plus the returned name in a Pic. The worker thread fills result and compressFailed, and
 * onPostExecute reads them on the main thread to choose which callback method to call.
 */
package com.rallaro.rallaro;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.rallaro.rallaro.inter.UploadListResult;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.Pic;
import com.valraren.rallaro.netlibrary.okhttp.log.LOG;
import com.valraren.rallaro.netlibrary.okhttp.utils.FileUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.FileUtils;
import com.valraren.rallaro.netlibrary.okhttp.utils.PicUtils;

import rallaro.valraren.com.aliosslibrary.AliOssUploadUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * 异步文件上传，阿里OSS云储存
 */
public class FileUploadAsyncTask extends AsyncTask<Void, Integer, Void> {

    private final String TAG = FileUploadAsyncTask.class.getSimpleName();
    /**
     * Outer list holds the groups and each inner list holds file paths; result is filled group by
     * group in this same order.
     */
    private List<List<String>> filesPre;//未压缩
    /**
     * One entry per input group, at the same index, even when a group produced no Pic.
     */
    private List<List<Pic>> result;
    private UploadListResult callBack;//上传回调
    private Context context;
    private boolean isCompress;
    /**
     * Set by any single compression failure and never cleared, so one bad file turns the whole
     * task into a failure even after other files were uploaded.
     */
    private boolean compressFailed;

    /**
     * Defaults isCompress to true, so images are uploaded uncompressed.
     */
    public FileUploadAsyncTask(Context context, List<List<String>> files, UploadListResult callBack) {
        init(context, files, true, callBack);
    }

    public FileUploadAsyncTask(Context context, List<List<String>> files, boolean isCompress, UploadListResult callBack) {
        // The isCompress argument is passed through; false compresses images, true uploads
        // originals.
        init(context, files, isCompress, callBack);
    }

    private void init(Context context, List<List<String>> files, boolean isCompress, UploadListResult callBack) {
        this.callBack = callBack;
        this.filesPre = files;
        this.context = context;
        this.isCompress = isCompress;//false代表压缩
        result = new ArrayList<List<Pic>>();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        for (List<String> ss : filesPre) {
            List<Pic> pics = new ArrayList<Pic>();//图片地址
            for (String str : ss) {
                // A null or empty MIME type fails the check below, so such files are skipped
                // silently, like non-image files.
                String mimeType = FileUtils.getMimeType(new File(str));
                LOG.d(false, TAG, "mimeType:------------------------:" + mimeType);
                if (!TextUtils.isEmpty(mimeType) && mimeType.startsWith("image/")) {
                    String url;
                    if (!isCompress) {
                        String compressPicPath;
                        try {
                            compressPicPath = PicUtils.compressCover(context, str);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            compressFailed = true;
                            // Skips only this file; the rest of the group is still processed and
                            // the group is still added.
                            continue;
                        } catch (OutOfMemoryError e) {
                            // The out-of-memory case is treated like a missing file: a collection
                            // is requested and the file is skipped.
                            System.gc();
                            compressFailed = true;
                            continue;
                        }
                        // The string returned by asyncUpload is used as the file name and is
                        // appended to AliOssUploadUtil.url below.
                        url = AliOssUploadUtil.getInstance(context).asyncUpload(FileUtil.getServerPath(context), compressPicPath);
                    } else {
                        //原图发送
                        url = AliOssUploadUtil.getInstance(context).asyncUpload(FileUtil.getServerPath(context), str);
                    }
                    Pic pic = new Pic(AliOssUploadUtil.url + url);//这里是图片服务器地址+文件名称
                    pics.add(pic);
                }
            }
            // Runs for every group, so result.size() ends up equal to filesPre.size(); an input of
            // three groups with no images gives three empty lists.
            result.add(pics);
            LOG.e(false, "AlarmReceiver", "内层数量：" + pics.size());
        }
        LOG.e(false, "AlarmReceiver", "外层数量：" + result.size());
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Runs on the main thread after doInBackground returns, so the callback methods are
        // invoked on the UI thread.
        LOG.e(false, "AlarmReceiver", "二次上传图片地址：" + result.size());
        // Fails when there were no input groups or an image could not be compressed; groups where
        // every upload was skipped otherwise still count as success.
        if (result.size() == 0 || compressFailed) {
            callBack.uploadFail();
        } else {
            callBack.uploadResultList(result);
        }

    }
}
