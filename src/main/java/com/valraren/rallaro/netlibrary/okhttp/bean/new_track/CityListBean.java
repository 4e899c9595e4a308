package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;

import java.io.Serializable;
import java.util.List;

/**
 * Only GData is Serializable. The enclosing CityListBean does not implement it.
 */
public class CityListBean extends BaseResult {
    public List<GData> data;

    public class GData implements Serializable{
        public String cnty;
        /**
         * Coordinates are plain doubles, unlike SearchBean, which carries them as strings.
         */
        public double lat;
        public double lon;
        public String city;
    }
}
