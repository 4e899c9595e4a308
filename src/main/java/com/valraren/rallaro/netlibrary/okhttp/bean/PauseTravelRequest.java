/*
 * Request body for pausing a track: ids, duration, distance, mood, place names, position, speed
 * and elevation extremes and averages, plus a file string.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean;

public class PauseTravelRequest {

    /**
     * duration is an int, while distance, the speeds and the elevations are doubles.
     */
    public int duration;

    public double distance;

    public int track_id;

    public String city_name;

    public String area_name;

    public int track_route_id;

    public int mood;

    public String street_name;

    public String country_name;

    public String province_name;

    public String place_name;

    public double latitude;

    public double longitude;

    public double max_speed;

    public double low_speed;

    public double max_elevation;

    public double low_elevation;

    public double average_speed;

    public double elevation;

    public String file;

}
