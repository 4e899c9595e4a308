package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import java.io.Serializable;
import java.util.List;

public class Route implements Serializable {
    public List<Info> pointlist;
    public String time;
    public String track_id;
    public String distance;
    public String duration;
    public String create_time;
    public String carbon;
    public String end_street_name;
    public String start_street_name;
    public String start_city_name;// 添加轨迹所选为市级
    public String start_country_name;// 添加轨迹所选为市级
    public String end_city_name;
    public String end_country_name;
    public int id;
    /**
     * carbon and total_carbon are separate strings on the same route.
     */
    public String total_carbon;
    public String end_time;

    public boolean isSelect;
}
