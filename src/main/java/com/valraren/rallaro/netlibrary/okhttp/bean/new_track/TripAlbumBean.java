/*
 * Serializable response type listing trip albums, each with count, creation time, start and end
 * time, id, image, location, name, day count and trip id.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;

import java.io.Serializable;
import java.util.List;

public class TripAlbumBean extends BaseResult implements Serializable{
    public List<GData> data;

    public class GData implements Serializable {
        /**
         * Count is a string here, unlike the int count in Trip.
         */
        public String count;
        public String ctime;
        public String endTime;
        public String id;
        public String img_url;
        public String location;
        public String name;
        public String startTime;
        public int total_day;
        public String trip_id;
    }
}
