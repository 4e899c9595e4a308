/*
 * Result type with a list of medal log records, each holding ids, a time, medal text and a list of
 * Medal.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean;

import java.util.ArrayList;

public class MyMedalResult extends BaseResult {
    /**
     * data is private and has no accessor, so nothing outside this class can read the list.
     */
    private ArrayList<GData> data;

    public class GData{
        public int id;
        public int user_id;
        public int medal_id;
        public String create_time;
        public ArrayList<Medal> medal;
        public String medal_description;
        public String medal_title;
        public String medal_tips;
        public String medal_medal_count;

    }

    /**
     * Medal declares no fields, so each entry in a medal list carries no data.
     */
    public class Medal{

    }
}
