package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import com.valraren.rallaro.netlibrary.okhttp.bean.track.PointList;

/**
 * Request body identifying one route inside a track plus the point to delete.
 */
public class DeletePointRequest {
    public String track_id;

    public String track_route_id;
    /**
     * info is a single PointList, the point being removed.
     */
    public PointList info;
}
