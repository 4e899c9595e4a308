/*
 * Serializable set of totals across tracks: day count, duration, distance, calories, region
 * counts, and elevation and speed extremes, all numeric public fields that read as zero when never
 * set.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean.track;

import java.io.Serializable;

public class ExtraBean implements Serializable {
    public int total_day;
    public double total_duration;
    public double calories;
    public int continent_count;
    public int country_count;
    public int area_count;
    public int city_count;
    public double low_elevation;
    public double max_elevation;
    public double rising_elevation;
    public double descent_elevation;
    public double low_speed;
    public double max_speed;
    public double average_speed;
    public double cPrintValue;
    public double total_distance;

}
