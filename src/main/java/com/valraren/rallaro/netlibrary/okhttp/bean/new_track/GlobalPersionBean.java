package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;

import java.util.List;

/**
 * Positions of users to show on the global map.
 */
public class GlobalPersionBean extends BaseResult {
    public List<GData> data;

    public class GData {
        /**
         * The id is a long here, while most other ids in this package are strings.
         */
        public long id;
        public String uname;
        public String avatar;
        public double longitude;
        public double latitude;
        public int glevel; // 等级
    }
}
