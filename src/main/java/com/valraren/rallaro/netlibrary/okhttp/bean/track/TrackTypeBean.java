/*
 * Serializable pair of a type int and a stop flag, with no no-argument constructor.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean.track;

import java.io.Serializable;

public class TrackTypeBean implements Serializable {
    public int type;
    public boolean isStop;

    /**
     * Leaves isStop at its default of false.
     */
    public TrackTypeBean(int type) {
        this.type = type;
    }

    public TrackTypeBean(int type, boolean isStop) {
        this.type = type;
        this.isStop = isStop;
    }
}
