/*
 * Serializable record with title, type, images, color, counts, rule and an optional nested
 * MedalLog; setMedallog builds a log but does not attach it.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean;

import java.io.Serializable;

public class GData implements Serializable {

    public int id;
    public String title;
    public String type;
    public String tips;
    public String update_time;
    public String image;
    public String image_back;
    public int color;
    public int medal_count;
    public String description;
    public String big_image;
    public int rule;
    public String type_value;

    public MedalLog medallog;

    public class  MedalLog implements Serializable {
        public int id;
        public int medal_id;
        public int user_id;
        public String uname;
        public String logo;
        public int read_flag;
        public String create_time;

    }

    /**
     * Returns a new MedalLog with only create_time set; the medallog field of this object stays
     * unchanged, so callers must assign the result themselves.
     */
    public MedalLog setMedallog(String str){
        MedalLog medallog=new MedalLog();
        medallog.create_time=str;
        return medallog;
    }
}
