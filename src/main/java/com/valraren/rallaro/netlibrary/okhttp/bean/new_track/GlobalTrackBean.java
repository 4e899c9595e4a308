package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;

import java.util.List;

/**
 * Each GData is one track with its transport type and ordered coordinates.
 */
public class GlobalTrackBean extends BaseResult {
    public List<GData> data;

    public class GData {
        public int track_type;
        /**
         * geo is the list of coordinate points.
         */
        public List<GGeo> geo;
    }

    public class GGeo {
        public double latitude;
        public double longitude;
    }
}
