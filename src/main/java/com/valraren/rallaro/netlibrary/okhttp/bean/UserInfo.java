/*
 * Result type whose data wraps a Users profile with fans and follow as strings; Users adds account
 * details, level, and totals for distance, carbon and tracks.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean;

import java.io.Serializable;

public class UserInfo extends BaseResult {

    public GData data;

    public class GData implements Serializable {

        public Users user;
        /**
         * fans and follow are Strings here and inside Users.
         */
        public String fans;
        public String follow;

    }

    public class Users implements Serializable {
        public int id;
        public String uname;
        public String language;
        public String signature;
        public String phone;
        public int gender;
        public String follow;
        public String fans;
        public String email;
        public String avatar;
        public String themes;
        public String background_img;
        public int glevel;
        /**
         * is_push is a String here, unlike the int in LoginResult.
         */
        public String is_push;
        public String introduce;
        public String regtime;
        public double total_carbon;
        public String logintime;
        public int status;//状态(1:激活 0:未激活 -1:冻结 -2:禁言)
        public double total_distance;

        /**
         * Six int counters for tracks, days, cities, areas, countries and track types.
         */
        public int track_count;
        public int track_day;
        public int track_city_count;
        public int track_area_count;
        public int track_country_count;
        public int track_type_count;

        /**
         * gvalue and gnext are ints that sit beside the glevel int above.
         */
        public int gvalue;
        public int gnext;
        public int medal_count;

    }
}
