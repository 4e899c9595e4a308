/*
 * Response type whose data is a list of LocalChartBean entries.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;

import java.util.List;

public class TrackUnitChartBean extends BaseResult {

    public List<LocalChartBean> data;

}
