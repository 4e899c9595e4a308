package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.PointList;

import java.util.List;

/**
 * Export bundle that reuses item types from TagListBean, TravelerBean and PointList.
 */
public class ExportListBean extends BaseResult {
    public GData data;

    public class GData {
        public List<TagListBean.TagActivity> tag;
        public List<TravelerBean.GData> traveller;
        /**
         * hole is a list of PointList entries.
         */
        public List<PointList> hole;
        public List<Trip> trip;
    }
}
