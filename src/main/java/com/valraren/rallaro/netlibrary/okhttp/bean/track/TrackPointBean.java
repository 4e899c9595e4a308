/*
 * One segment: StartPoint, EndPoint and its PointListBean, plus an id, a file string and a
 * selection flag.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean.track;

import java.io.Serializable;

public class TrackPointBean implements Serializable {

    public long id;
    public StartPoint startPoint;
    public EndPoint endPoint;
    public PointListBean pointList;
    public String file;
    public boolean isSelect;

}
