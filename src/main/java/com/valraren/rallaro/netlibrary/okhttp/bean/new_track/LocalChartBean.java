package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

/**
 * Values for the chart. Only totime and toaltitude are numeric, and the rest are preformatted
 * strings.
 */
public class LocalChartBean {
    //    第几秒
    public long totime;
    //    总高度差
    public double toaltitude;
    //    高度差
    public String altitude;
    //    每公里耗时(时间，格式是HH时mm分ss秒)
    public String per_time;
    //    总耗时
    public String total_time;
    //    总里程
    public String kilo;
    //    上升高度
    public String ris_altitude;

}
