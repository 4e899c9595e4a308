/*
 * Result type listing per-track summaries of user, track type, create time, gvalue and distance,
 * all of them ints.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean;

import java.util.ArrayList;

public class MyFootMarkResult extends BaseResult{
    public ArrayList<GData> data;

    public class GData{
        public int user_id;
        public int track_type;
        /**
         * create_time is an int here, while other records in this package hold times as a String
         * or a long.
         */
        public int create_time;
        public int gvalue;
        public int distance;
    }

}
