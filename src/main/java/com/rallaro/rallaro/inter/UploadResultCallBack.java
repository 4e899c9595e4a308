/*
 * Upload callback that receives either a raw string result or a parsed TrackBatchResult, or
 * reports a failure.
 */
package com.rallaro.rallaro.inter;

import com.valraren.rallaro.netlibrary.okhttp.bean.track.TrackBatchResult;

public interface UploadResultCallBack {
    public void uploadResult(String  result);
    public void uploadResult(TrackBatchResult result);
    public void uploadFail();
}
