package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import java.util.List;

/**
 * One photo position with several image urls.
 */
public class PhotoBean {
    public String lat;
    public String lon;
    public String ctime;
    public String track_id;
    public String route_id;
    /**
     * img_url is a list here but a single string in TrackPic.
     */
    public List<String> img_url;
}
