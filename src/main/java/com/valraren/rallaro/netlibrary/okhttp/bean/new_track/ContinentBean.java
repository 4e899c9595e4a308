package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;

import java.util.List;

/**
 * Statistics result for the continent or footprint view.
 */
public class ContinentBean extends BaseResult {
    public GData data;

    public class GData {
        public int total_country;
        public int country_count;
        public double total_distance;
        public int user_count;
        /**
         * completion is a float, while the distance total is a double.
         */
        public float completion;
        /**
         * Points are MapPointBean objects, whose flag is not set by the constructor.
         */
        public List<MapPointBean> city;
        // 人类足迹的图片
        public String img_url;
        public int circle;
    }

}
