/*
 * Plain serializable holder for where and how a track segment ended: coordinates, place names,
 * totals, and elevation and slope figures, all as public fields with no logic. It links back to
 * its track and route through two long ids.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean.track;

import java.io.Serializable;

public class EndPoint implements Serializable {

    public double cPrintValue;
    public long track_id;
    public long track_route_id;
    public int mood;
    /**
     * Coordinates, distance, speeds and elevations are Strings here, unlike the double fields of
     * TrackRouteBean, so any arithmetic on them needs parsing first.
     */
    public String longitude;
    public String latitude;
    public String place_name;
    public String duration;
    public double cadence;
    public String distance;
    public String endTime;
    public String continent;
    public String country_name;
    public String city_name;
    public String province_name;
    public String street_name;
    public String area_name;
    public int steps;
    public String average_speed;
    public String max_speed;
    public String low_speed;
    public String low_elevation;
    public String max_elevation;
    public String up_elevation;
    public String down_elevation;
    public String pic_url;
    public String elevation;
    public double max_slope;
    public double min_slope;
    public double average_slope;

}
