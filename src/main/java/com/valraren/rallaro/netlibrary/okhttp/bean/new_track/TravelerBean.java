/*
 * Serializable response type listing travellers, each with title, follower counts, views,
 * distance, picture count, days, name, avatar, user id and a list of Trip records.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;

import java.io.Serializable;
import java.util.List;

public class TravelerBean extends BaseResult  implements Serializable{

    public List<GData> data;

    public class GData implements Serializable{


        public String title;

        public int fans;
        public int follow;
        /**
         * Starts at 2 whenever a GData is built through its constructor; every other field
         * defaults to zero or null.
         */
        public int page=2;
        public int look;
        /**
         * Boxed Double, so an absent distance stays null and unboxing it throws
         * NullPointerException.
         */
        public Double total_distance;
        public int pic;
        public int total_day;
        public String uname;
        public String avatar;
        public String user_id;
        public List<Trip> trip;

    }


}
