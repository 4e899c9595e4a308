package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;

/**
 * distance and time are doubles, and isSelect is local state.
 */
public class NewTrackBean extends BaseResult {
    public double distance;
    public double time;
    public int track_type;
    public boolean isSelect;
}
