package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;

import java.util.List;

public class CountryListBean extends BaseResult {
    public List<GData> data;

    public class GData {
        // 城市有值, 国家无值
        public String city;
        // 国家有值, 城市无值
        public String country;
        public String flag;
        public String code;
        public String continent;
        /**
         * Coordinates are named latitude/longitude here, unlike lat/lon in CityListBean.
         */
        public double latitude;
        public double longitude;
    }
}
