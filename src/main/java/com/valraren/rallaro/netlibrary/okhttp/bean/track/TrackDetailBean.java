/*
 * One route's detail: its TrackRouteBean summary, ids, URL and info text, and its ordered
 * PointList entries.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean.track;

import java.io.Serializable;
import java.util.List;

public class TrackDetailBean implements Serializable {
    public String info ;
    public String route_url ;
    public int track_route_id;
    public int track_id;
    public TrackRouteBean detail;
    public List<PointList> list;
}
