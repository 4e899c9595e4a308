package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

public class ListViewHeightBean {
    public int height;
    /**
     * Carries one height value, set at construction.
     */
    public ListViewHeightBean(int hh) {
        height = hh;
    }
}
