/*
 * Wraps one person's profile in a Data object next to what BaseResult carries. The profile holds
 * name, glevel, avatar, introduction and registration time, totals kept as strings, two counts,
 * several int flags, and a list of MapPoint coordinates. Only is_follow has a setter, so it is the
 * one profile value that can be changed on an existing object; every other field is read through
 * getters.
 */
package com.rallaro.rallaro.chat.beans;

import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;

import java.io.Serializable;
import java.util.List;

public class PersonCenterData extends BaseResult {
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Non-static inner class, so each Data instance is tied to an enclosing PersonCenterData.
     */
    public class Data implements Serializable {
        private String uname;
        private String glevel;
        private String avatar;
        private String introduce;
        private String regtime;
        private String total_distance;
        private String total_carbon;
        private String track_day;
        private int country_count;
        private int city_count;
        private int is_shield;
        private int is_follow;
        private int is_friend;
        private int gender;
        private List<MapPoint> geography;

        /**
         * The only mutator in Data.
         */
        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }

        public int getIs_follow() {
            return is_follow;
        }

        public int getGender() {
            return gender;
        }

        public List<MapPoint> getGeography() {
            return geography;
        }

        public int getIs_friend() {
            return is_friend;
        }

        public String getUname() {
            return uname;
        }

        public String getGlevel() {
            return glevel;
        }

        public String getRegtime() {
            return regtime;
        }

        public String getTotal_distance() {
            return total_distance;
        }

        public String getTotal_carbon() {
            return total_carbon;
        }

        public String getTrack_day() {
            return track_day;
        }

        public int getCountry_count() {
            return country_count;
        }

        public int getCity_count() {
            return city_count;
        }

        public int getIs_shield() {
            return is_shield;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getIntroduce() {
            return introduce;
        }
    }
    /**
     * Static nested point with float lon and lat; the fields are package-private and have no
     * setters.
     */
    public static class MapPoint implements Serializable{
        float lon;
        float lat;

        public float getLon() {
            return lon;
        }

        public float getLat() {
            return lat;
        }
    }
}
