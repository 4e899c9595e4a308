/*
 * Response type whose data field holds a list of PointList entries, on top of whatever fields
 * BaseResult declares.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.PointList;

import java.util.List;

public class SmallListBean extends BaseResult {
    public List<PointList> data;

}
