/*
 * Result type listing user positions, each with coordinates, geohash, last update time, track
 * type, gift, privacy and image, plus a nested User.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean;

import java.io.Serializable;
import java.util.List;

public class RealPositionBean extends BaseResult implements Serializable {

    public List<GData> data;


    public class GData {
        public int user_id;
        public int track_type;
        public String geohash;
        /**
         * last_update_time is an int.
         */
        public int last_update_time;
        public double latitude;
        public double longitude;
        public int gift;
        public int privacy;
        public String image;
        public User user;

    }

    /**
     * This User adds praises, total distance, percent and is_friend to the id, avatar, level and
     * name that the other User classes carry.
     */
    public class User {
        public int id;
        public String avatar;
        public int level;
        public String uname;
        public String praises;
        public double total_distance;
        public int percent;
        public int is_friend;

    }
}
