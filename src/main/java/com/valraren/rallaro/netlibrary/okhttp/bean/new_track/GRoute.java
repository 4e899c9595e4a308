package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import java.io.Serializable;

/**
 * Every numeric value here is a string, including distance, steps, speed and carbon.
 */
public class GRoute implements Serializable {

    /**
     * track_type is a string here but an int in NewTrackBean and GlobalTrackBean.
     */
    public String track_type;
    public String track_id;
    public String route_id;
    public String start_street_name;
    public String end_street_name;
    public String end_time;
    public String distance;
    public String steps;
    public String duration;
    public String average_speed;
    public String create_time;
    public String carbon;
}
