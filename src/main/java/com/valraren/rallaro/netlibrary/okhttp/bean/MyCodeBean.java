/*
 * Result type with a list of invitation code records, each with user, category, status, and
 * expire, create and update times.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean;

import java.io.Serializable;
import java.util.List;

public class MyCodeBean extends BaseResult {

    public List<GData> data;

    public class  GData implements Serializable{
        /**
         * id is private and has no accessor, so nothing outside GData can read it.
         */
        private int id;
        public int user_id;
        public String invitation_code;
        public String register_id;
        public int category_id;
        public String expire_time;
        public String ctime;
        public String utime;
        public int status;

    }

}
