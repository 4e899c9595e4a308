package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;

import java.util.List;

/**
 * Place search result. The coordinates are strings.
 */
public class SearchBean extends BaseResult {
    public List<GData> data;

    public class GData {
        public String name;
        public String address;
        /**
         * Parse latitude and longitude before using them as numbers.
         */
        public String latitude;
        public String longitude;
    }
}
