/*
 * Response listing nearby routes. Each entry gives a route's ids, distance, duration, speed and
 * elevation figures, start and end place names with coordinates and geohashes, carbon, type and
 * status. It also names the owning user's id, name and avatar through a nested User. The start and
 * end fields share their names with TrackRouteBean's.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean.track;

import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;

import java.io.Serializable;
import java.util.List;

public class NearByBean extends BaseResult implements Serializable {
    public List<GData> data;

    /**
     * Non-static inner class, as is User: creating one by hand needs an enclosing NearByBean
     * instance.
     */
    public class GData {
        public int id;
        public int user_id;
        public int track_id;
        public double distance;
        public double duration;
        public double max_speed;
        public double low_speed;
        public double average_speed;
        public double max_elevation;
        public double low_elevation;
        public double rising_elevation;
        public double descent_elevation;
        public long create_time;
        public String start_geohash;
        public String start_continent;
        public String start_country_name;
        public String start_province_name;
        public String start_city_name;
        public String start_area_name;
        public String start_place_name;
        public String start_street_name;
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
        public double carbon;
        public int track_type;
        public int status;
        /**
         * Null until assigned, so reading uname or avatar through it needs a null check.
         */
        public User user;

    }

    public class User {
        public int id;
        public String uname;
        public String avatar;
    }

}
