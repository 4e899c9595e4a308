/*
 * Response type whose data is a list of TrackByDayData records for a day-based query.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;

import java.io.Serializable;
import java.util.List;

/**
 * 按天查询
 */
public class TrackByDayBean extends BaseResult implements Serializable {


    public List<TrackByDayData> data;

}
