/*
 * Response type summarising one trip: carbon, distance, start and end time, street, duration, trip
 * id, day count and a list of GRoute segments.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;

import java.io.Serializable;
import java.util.List;

public class TrackDataListBean extends BaseResult {

    public GData data;



    public class GData implements Serializable{

        public double total_carbon;
        public String start_time;
        public double total_distance;
        public String street;
        public String end_time;
        /**
         * Duration is a long, so large values fit without int overflow.
         */
        public long total_duration;
        public String trip_id;
        public List<GRoute> route;
        public int total_day;
    }

}
