/*
 * Serializable photo record tied to route, track and trip ids, with lat and lon, a point type, a
 * list of Pic images, creation time and place names.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import java.io.Serializable;
import java.util.List;

public class UploadPicBean implements Serializable {
    public int id;
    public String route_id;
    public String track_id;
    public double lat;
    public double lon;
    public String point_type;
    public List<Pic> img_url;

    public String trip_id;
    /**
     * Creation time is a long, unlike the string ctime in Trip.
     */
    public long ctime;

    public String location;
    public String country;
    public String city;


}
