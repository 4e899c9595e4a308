package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;

import java.util.List;

/**
 * data reuses MyTrackDetailAllBean.TrackPic, so changing that class changes this result too.
 */
public class GlobalAlbumBean extends BaseResult {
    public List<MyTrackDetailAllBean.TrackPic> data;
}
