package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;

import java.util.List;

/**
 * time holds numeric longs, while each GTrip holds its start and end as strings.
 */
public class CreateTrackTimeBean extends BaseResult {
    public GData data;

    public class GData {
        public List<Long> time;
        public List<GTrip> trip;
    }

    public class GTrip {
        /**
         * Start and end are strings, not the longs used in the time list.
         */
        public String startTime;
        public String endTime;
    }
}
