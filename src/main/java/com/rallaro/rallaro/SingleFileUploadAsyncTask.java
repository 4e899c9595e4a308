package com.rallaro.rallaro;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.rallaro.rallaro.inter.UploadListResult;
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
 * Uploads each image file in filesPre to OSS after compressing it, collecting the resulting URLs.
 * Non-image files are skipped without notice; a file that fails to compress or upload makes the task report failure.
 */
public class SingleFileUploadAsyncTask extends AsyncTask{

    private final String TAG= SingleFileUploadAsyncTask.class.getSimpleName();
    private UploadListResult callBack;
    private List<String> result;
    private Context context;
    private List<String> filesPre;
    private boolean failed;

    public SingleFileUploadAsyncTask(Context context, List<String> filesPre, UploadListResult callBakc) {
        init(context,filesPre, callBakc);
    }

    private void init(Context context,List<String> filesPre, UploadListResult callBack) {
        this.callBack=callBack;
        this.filesPre=filesPre;
        this.context=context;
        result=new ArrayList<>();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        for (String fileUrl :filesPre) {
            File file=new File(fileUrl);
            String mimeType = FileUtils.getMimeType(file);
            LOG.d(false, TAG, "mimeType:------------------------:" + mimeType);
            LOG.e(false, TAG, fileUrl);
            // Checks the MIME type taken from the file. An empty or unknown type is skipped.
            if (!TextUtils.isEmpty(mimeType) && mimeType.startsWith("image/")) {
                String compressPicPath;
                try {
                    compressPicPath = PicUtils.compressCover(context, fileUrl);

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    failed = true;
                    continue;
                }catch (OutOfMemoryError error){
                    System.gc();
                    failed = true;
                    continue;
                }
                AliOssUploadUtil ossUtil=AliOssUploadUtil.getInstance(context);
                String fileName = ossUtil.upload(FileUtil.getServerPath(context),compressPicPath);
                // The URL is the OSS base url plus the name of the stored upload.
                if (fileName == null) {
                    failed = true;
                    continue;
                }
                result.add(AliOssUploadUtil.url + fileName);
            }
        }
        LOG.e(false, TAG,"内层数量："+result.size());
        return null;

    }

    @Override
    protected void onPostExecute(Object o) {
        // An empty result, or any image that failed to compress or upload, is reported as a failure.
        // Otherwise every collected URL is sent.
        if(result.size()==0 || failed){
            callBack.uploadFail();
        }else{
            callBack.uploadResult(result);
        }
    }
}
