package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

public class ReFreshBean {
    public boolean reFresh;

    /**
     * Carries one refresh flag, set at construction.
     */
    public ReFreshBean(boolean reFresh) {
        this.reFresh = reFresh;
    }
}
