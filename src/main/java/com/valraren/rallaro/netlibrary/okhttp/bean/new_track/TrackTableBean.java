/*
 * Response type holding one table of track statistics: speeds, elevations, slopes, calories,
 * steps, cadence, distance, carbon and a lonlat string.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;

import java.io.Serializable;

public class TrackTableBean extends BaseResult {

    public GData data;

    public class GData implements Serializable{

        /**
         * Most metrics are strings and must be parsed before any math; a missing one reads as
         * null.
         */
        public String average_speed;
        public String descent_elevation;
        public String rising_elevation;
        public String max_speed;
        public String low_elevation;
        public String low_speed;
        public String cal;
        public String slide;
        public String cadence;
        public String steps;
        public String distance;
        /**
         * The three slope values are primitive doubles and default to 0.0 when absent.
         */
        public double average_slope;
        public String max_elevation;
        public double max_slope;
        public double low_slope;
        public String carbon;
        public String lonlat;
    }
}
