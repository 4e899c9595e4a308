/*
 * Serializable record of one trip: name, start and end time, trip id and id, collect flag, count,
 * user id, creation time and image URL.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import java.io.Serializable;

public class Trip implements Serializable{
    public String name;
    public String endTime;
    public String startTime;
    public String trip_id;
    public String id;
    public int collect;
    public int count;
    public String user_id;
    public String ctime;
    public String img_url;
}
