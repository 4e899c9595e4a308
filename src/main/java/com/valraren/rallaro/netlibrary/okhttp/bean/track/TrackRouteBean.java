/*
 * Serializable summary of one route within a track: type, status, distance, duration, speed and
 * elevation extremes, calories, carbon and creation time. It also has matching start and end
 * blocks of geohash, region names and coordinates. MyTrackBean holds a list of these, and
 * TrackDetailBean holds one as detail.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean.track;

import java.io.Serializable;

public class TrackRouteBean implements Serializable {

    public int id;
    public int user_id;

    public int track_type;
    public int track_id;
    public int status;
    public double distance;
    public double duration;

    public double max_speed;
    public double low_speed;
    public double average_speed;

    public double max_elevation;
    public double low_elevation;
    public double rising_elevation;
    public double descent_elevation;

    public double calories;
    public double carbon;
    public long create_time;

    public String start_geohash;
    public String start_continent;
    public String start_country_name;
    public String start_province_name;
    public String start_city_name;
    public String start_area_name;
    public String start_place_name;
    public String start_street_name;
    /**
     * Coordinates here are doubles, while StartPoint and EndPoint keep them as Strings, so
     * converting between them needs parsing.
     */
    public double start_longitude;
    public double start_latitude;

    public String end_geohash;
    public String end_continent;
    public String end_country_name;
    public String end_province_name;
    public String end_city_name;
    public String end_area_name;
    public String end_place_name;
    public String end_street_name;
    public double end_longitude;
    public double end_latitude;

}
