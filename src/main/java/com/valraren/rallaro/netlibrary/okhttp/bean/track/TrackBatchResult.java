/*
 * Response returning one track id and a list of route ids, all held as Strings.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean.track;

import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;

import java.util.List;

public class TrackBatchResult extends BaseResult {
     public GData data;

    public class GData{
        public String track_id;
        public List<String> track_route_id;
    }
}
