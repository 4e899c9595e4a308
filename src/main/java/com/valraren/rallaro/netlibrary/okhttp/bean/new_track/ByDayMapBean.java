package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;

import java.io.Serializable;
import java.util.List;

public class ByDayMapBean extends BaseResult implements Serializable{
    public GData data;

    public class GData implements Serializable{
        public String trip_name;
        public List<MyRoute> route;

    }

    /**
     * MyRoute is a non-static inner class, so each instance is tied to a ByDayMapBean.
     */
    public class MyRoute implements Serializable{

        public String distance;
        public String duration;
        public String create_time;
        public String time;
        public String end_street_name;
        public String start_street_name;
        public Info pointlist;// 地理围栏
        public int id;
        public String track_id;
        public String start_city_name;
        public String start_country_name;
        public String end_city_name;
        public String end_country_name;
    }
}
