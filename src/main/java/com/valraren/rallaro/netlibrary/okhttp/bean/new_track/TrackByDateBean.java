/*
 * Response type listing per-date track summaries: id, date, image, picture count, distance,
 * carbon, steps, time, and lists of track types and positions.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;

import java.util.List;

public class TrackByDateBean extends BaseResult {
    public List<GData> data;

    public class GData {

        public String track_id;
        public String date;
        public String img_url;
        public int pic;
        public double total_distance;
        public double total_carbon;
        public int steps;
        public String time;
        /**
         * Track types are strings here, while TrackByDayDetailsBean holds the same-named list as
         * Integers.
         */
        public List<String> track_type;
        public List<String> position;
    }

}
