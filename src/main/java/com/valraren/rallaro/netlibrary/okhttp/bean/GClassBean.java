/*
 * Result type with a list of level entries, each holding a min and max range, a count and a nested
 * Detail record.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean;

import java.util.ArrayList;

public class GClassBean extends BaseResult {

    public ArrayList<GData> data;

    public class GData {
        public int id;
        public String update_time;
        public int level;
        public int min;
        public int max;
        public Detail detail;
        public int count;
    }

    public class Detail {
        /**
         * id has package access, unlike the public fields beside it, so code outside this package
         * cannot read it.
         */
        int id;
        public String ctime;
        public int user_id;
        public int level;
    }


}
