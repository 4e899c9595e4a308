package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import java.io.Serializable;

/**
 * 轨迹时间选择
 */

public class DayBean implements Serializable {
    // 这个值得范围:1-31
    public int day;
    // 是否有轨迹
    public boolean isTrack;
}
