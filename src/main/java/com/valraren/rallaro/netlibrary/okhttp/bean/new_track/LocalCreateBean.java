package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

/**
 * trip_id is an int here but a string in CreateTrackBean.
 */
public class LocalCreateBean {
    public int trip_id;
    public String startTime;
    public String endTime;
}
