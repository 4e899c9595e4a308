/*
 * Callback for picking a day, or a track Info with its list, day index and track index.
 */
package com.rallaro.rallaro.inter;

import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.Info;

import java.util.List;

public interface DrawSelectListener {
    public void selectDay(int day);
    public void selectTrack(List<Info> list,Info info,int dayindex,int trackindex);
}
