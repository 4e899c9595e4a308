package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

public class MapPointBean {
    public double latitude;
    public double longitude;
    /**
     * flag is not set here and stays null until assigned.
     */
    public MapPointBean(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
    // 这个值用的时候动态赋值
    public String flag;
}
