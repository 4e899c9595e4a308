/*
 * Response type listing per-day track details: time, steps, picture count, carbon, distance, track
 * types and positions.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;

import java.util.List;

public class TrackByDayDetailsBean extends BaseResult {

    public List<GData> data;

    public class GData {

        public String time;
        public int steps;
        public int pic;
        public double total_carbon;
        public double total_distance;
        /**
         * Holds Integer codes, unlike the String list under the same name in TrackByDateBean.
         */
        public List<Integer> track_type;
        public List<String> position;
    }
}
