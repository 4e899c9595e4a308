/*
 * Response type for a single tag: its label, id and type plus the full list of PointList entries
 * under all.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.PointList;

import java.util.List;

public class TagSamallBean extends BaseResult {

    public GData data;

    public class GData {

        public String tag;
        public String tag_id;
        public int type;
        public List<PointList> all;

    }
}
