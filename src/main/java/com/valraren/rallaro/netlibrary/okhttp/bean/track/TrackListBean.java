/*
 * Response combining a TrackHistoryBean of segments and an ExtraBean of totals. It also holds
 * lists of type ids and place strings alongside id, time and validate.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean.track;

import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;

import java.io.Serializable;
import java.util.List;

public class TrackListBean extends BaseResult implements Serializable {

    public int id ;
    public long time ;
    public String file ;//请求转圈动画的时候使用
    public int validate;
    public List<Integer> types ;
    public List<String> places ;
    public ExtraBean extra;
    public TrackHistoryBean data;
}
