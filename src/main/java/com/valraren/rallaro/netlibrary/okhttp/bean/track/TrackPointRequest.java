/*
 * Uses the same three names as TrackPointBean's parts, but holds each as a String.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean.track;

public class TrackPointRequest {
    public String startPoint;
    public String endPoint;
    public String pointList;
}
