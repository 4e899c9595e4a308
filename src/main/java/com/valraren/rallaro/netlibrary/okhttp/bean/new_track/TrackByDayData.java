/*
 * Serializable record for one day-based track entry, mixing metadata (names, times, positions,
 * tags, counts, level) with a list of GPoint counts per point type. It also holds geohash
 * positions and two nested objects, localDetails and trackRequest.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import java.io.Serializable;
import java.util.List;

/**
 * 按天查询
 */
public class TrackByDayData implements Serializable {

    public int status;
    public int id;
    public int type;
    public String img_url;

    public String name;
    public String endTime;
    public String startTime;
    public int pic;
    public String uname;
    public String title;
    public int collect;
    public String count;
    public String avatar;
    public String regtime;
    public String start_pos;
    public String end_pos;
    public int total_day;
    public double total_distance;
    public double total_carbon;
    public List<String> tags;
    public int glevel;
    public String url;
    public int user_id;
    /**
     * Non-static inner class, so each GPoint keeps a reference to its enclosing TrackByDayData.
     */
    public class GPoint implements Serializable {
        public String point_type;
        public int count;

    }

    public List<GPoint> point;

    public List<GPos> geohash;
    public String introduce;
    public String message;

    /**
     * When the record is serialized, every non-null object reachable from these fields must itself
     * be Serializable, or writing throws NotSerializableException.
     */
    public MyTrackDetailsBean localDetails;
    public  InitLocalTrackRequest trackRequest;

}
