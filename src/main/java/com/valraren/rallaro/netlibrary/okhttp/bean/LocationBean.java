/*
 * Serializable track point holding coordinates, altitude, speed, bearing, time, distances,
 * duration, address parts, text fields and a list of Pic entries.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean;

import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.Pic;

import java.io.Serializable;
import java.util.List;

public class LocationBean implements Serializable {
    public double altitude;
    /**
     * 速度
     */
    public float speed;
    /**
     * 方向角 0-360 正北为0度
     */
    public float bearing;
    public long time;
    public double slope;
    public double distance;
    /**
     * Longitude is held in lon and latitude in lan, both doubles; the request types in this
     * package use the names longitude and latitude instead.
     */
    public double lon;
    public double lan;
    public int point_type;
    public double totalDistance;
    public String city;
    /**
     * id is a String here, while most other beans in this package hold ids as ints.
     */
    public String id;
    public String address;
    public long duration;
    public int track_type;
    public String share;
    public String country;
    public String country_code;
    public String province_name;
    public String description;
    public String content;
    public String street;

    public List<Pic> pic;


}
