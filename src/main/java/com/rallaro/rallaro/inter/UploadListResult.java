/*
 * Upload callback that reports results either as a flat list of strings or as one Pic list per
 * group, or reports a failure.
 */
package com.rallaro.rallaro.inter;

import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.Pic;

import java.util.List;

public interface UploadListResult {
    public void uploadResult(List<String> list);
    public void uploadResultList(List<List<Pic>> list);
    public void uploadFail();
}
