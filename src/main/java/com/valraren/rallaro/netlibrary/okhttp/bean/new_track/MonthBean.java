package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

/**
 * month and number are strings, so sort or compare them after parsing.
 */
public class MonthBean {
    public String month; // 月份
    public String number; // 轨迹数量
    // 当前是否选择月份
    public boolean isSelect;
}
