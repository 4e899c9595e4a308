/*
 * Result type listing notification records, where each Data entry can nest a Track summary and a
 * PointList beside its sender, level and content fields.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean;

import com.valraren.rallaro.netlibrary.okhttp.bean.track.PointList;

import java.util.List;

public class NotifyBean extends BaseResult{


    /**
     * Data here means the inner class below.
     */
    public List<Data> data;

    public class Data{

        public int gvalue;
        public int id;
        public int user;
        public String push_datetime;
        public int read_flag;
        public int from_user;
        public String from_user_name;
        public String total_distance;
        public int level_num;
        public String glevel;
        public int is_sayhello;
        public String title;
        public int group_id;
        public String image;
        public String content;
        public String url;
        public String point_id;
        public String trip_id;
        public String uname;
        public String avatar;
        /**
         * trip uses the inner Track class, which holds image url, name and title.
         */
        public Track trip;
        public String percentage;
        public String name;
        public String logo;
        /**
         * This field is named data inside Data; it holds a PointList, not another Data.
         */
        public PointList data;
        public int level;
        public int user_id;

    }

    public class Track{
        public String img_url;
        public String name;
        public String title;

    }
}
