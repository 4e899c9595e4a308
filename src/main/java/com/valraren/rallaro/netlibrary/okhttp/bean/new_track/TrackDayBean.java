/*
 * Serializable holder of a start time, an end time and a list of time strings.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import java.io.Serializable;
import java.util.List;

public class TrackDayBean implements Serializable{
    public String startTime;
    public String endTime;
    public List<String> timeList;
}
