package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import com.valraren.rallaro.netlibrary.okhttp.bean.track.PointList;

import java.io.Serializable;
import java.util.List;

public class Info implements Serializable {
    public int number;
    public String distance;
    public String duration;
    public String end_time;
    public String end_street_name;
    public String start_street_name;
    public String route_id;
    public String average_speed;
    public String carbon;
    public String create_time;
    public String steps;
    public String track_id;
    public String track_type;
    /**
     * isSelect and isStart stay false unless a caller sets them.
     */
    public boolean isSelect;
    public boolean isStart;
    public List<PointList> info;


}
