/*
 * Serializable summary of one of the user's tracks: start and end positions, time range, speed,
 * elevation, distance and region counts, plus the routes it contains as TrackRouteBean entries.
 * MyTrackListBean carries a list of these.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean.track;

import java.io.Serializable;
import java.util.ArrayList;

public class MyTrackBean implements Serializable {

    public int id ;
    public int user_id ;
    public int mood ;
    public long create_time ;
    public String start_geohash ;
    public String end_geohash ;
    public double max_speed ;
    public double low_speed ;
    public double max_elevation ;
    public double low_elevation ;
    public double rising_elevation ;
    public double descent_elevation ;
    public String img_url ;

    public int continent_count ;
    public int country_count ;
    public int area_count ;
    public int city_count ;
    public int track_type_count ;

    public double total_duration ;
    public double total_distance ;
    public double average_speed ;

    public int total_day ;
    public int status ;
    public  String start_pos;
    public  String end_pos;
    public double start_longitude;
    public double start_latitude;
    public double end_longitude;
    public double end_latitude;
    public long end_time;
    public double total_carbon;

    /**
     * Null rather than empty until assigned, so code that walks the routes must check it first.
     */
    public ArrayList<TrackRouteBean> trackroute;


}
