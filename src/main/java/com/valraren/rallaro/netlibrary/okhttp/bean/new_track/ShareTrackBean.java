package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;

import java.util.List;

public class ShareTrackBean extends BaseResult {
    public GData data;

    public class GData {
        public String avatar;
        public int glevel;
        public String uname;
        public String trip_id;
        public String name;
        public String user_id;
        /**
         * start_time and end_time are longs here, while the other trip beans keep their times as
         * strings.
         */
        public long start_time;
        public long end_time;
        public String start_pos;
        public String end_pos;
        public double total_distance;
        public long total_duration;
        public double total_carbon;
        public int total_day;
        public List<String> city;
        public List<MyTrackDetailAllBean.TrackPic> pic; // 照片信息
        public List<LunBean> info; // 多种标点的信息
        public List<LunBean> types; // 交通方式的信息
    }

    /**
     * One LunBean type fills both the info and the types lists.
     */
    public class LunBean {//地理坐标点
        public double distance;
        public double latitude;// 地理坐标，纬度
        public double longitude;//地理坐标，经度
        public double name;
        public String country_name;
        public String location;// 目前共享该点的坐标信息，不是用户传过来的 用户传过来的不一定正确
        public int group_type;// 类型
        public int track_type;// 代表交通类型
        public int type;

    }
}
