package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.PointList;

import java.util.List;

/**
 * data is a bare list of PointList entries with no wrapper object.
 */
public class GeoFenceBean extends BaseResult {
    public List<PointList> data;
}
