/*
 * Compresses each image path in filesPre, uploads the compressed copy and collects the resulting
 * URLs on a background thread; onPostExecute then reports to the callback on the UI thread. The
 * MIME type decides which paths are handled. Any non-empty result counts as success, even if some
 * images failed along the way.
 */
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
 * Compresses each image in filesPre, uploads it to OSS and collects the URLs. Non-image files and
 * files that fail to compress or upload are skipped.
 */
public class SingleFileUploadCompressTask extends AsyncTask{

    private final String TAG= SingleFileUploadCompressTask.class.getSimpleName();
    private UploadListResult callBack;
    /**
     * A new list is created for each task instance, so URLs from separate runs never mix.
     */
    private List<String> result;
    private Context context;
    private List<String> filesPre;

    public SingleFileUploadCompressTask(Context context, List<String> filesPre, UploadListResult callBakc) {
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
            // Paths with no detectable type, or a type outside image/, are skipped without any
            // report.
            if (!TextUtils.isEmpty(mimeType) && mimeType.startsWith("image/")) {
                String compressPicPath;
                try {
                    compressPicPath = PicUtils.compressCover(context, fileUrl);

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    continue;
                }catch (OutOfMemoryError error){
                    System.gc();
                    continue;
                }
                AliOssUploadUtil ossUtil=AliOssUploadUtil.getInstance(context);
                String fileName = ossUtil.upload(FileUtil.getServerPath(context),compressPicPath);
                // The stored URL is the OSS base url joined with the name of the stored upload.
                if (fileName != null) {
                    result.add(AliOssUploadUtil.url + fileName);
                }
            }
        }
        LOG.e(false, TAG,"内层数量："+result.size());
        return null;

    }

    @Override
    protected void onPostExecute(Object o) {
        // With three paths of which one image uploads, uploadResult gets one URL. With an empty
        // filesPre, or no successful uploads at all, uploadFail is called.
        if(result.size()==0){
            callBack.uploadFail();
        }else{
            callBack.uploadResult(result);
        }
    }
}
