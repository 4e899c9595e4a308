/*
 * Response type for a delete call; its data wraps result fields such as success, collect, count,
 * hit, info and is_shield.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.PointList;

public class TrackDeleteBean extends BaseResult {

    public GData data;

    public class GData {

        public int success;
         public int collect;
        public String count;
        /**
         * A single nested PointList, not a list, named data inside data.
         */
        public PointList data;
        public int hit;
        public String info;
        public int is_shield;


    }
}
