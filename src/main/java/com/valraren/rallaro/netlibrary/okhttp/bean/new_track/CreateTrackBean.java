package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;

/**
 * Result of creating a track. trip_id is a string here but an int in LocalCreateBean.
 */
public class CreateTrackBean extends BaseResult {

    public GData data;

    public class GData {
        public String trip_id;
        public String info;
        /**
         * check is an int status value.
         */
        public int check;
    }
}
