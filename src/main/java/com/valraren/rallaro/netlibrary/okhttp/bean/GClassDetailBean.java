/*
 * Result type with a list of records of user, level, id, gvalue and track type, plus a ctime held
 * as a long.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean;

import java.util.ArrayList;

public class GClassDetailBean extends BaseResult {


    public ArrayList<GData> data;

    public class GData {
        public int user_id;
        public int level;
        public int id;
        public int gvalue;
        public int track_type;
        public long ctime;
    }

}
