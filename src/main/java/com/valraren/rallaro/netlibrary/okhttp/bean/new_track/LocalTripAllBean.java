package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;

import java.io.Serializable;
import java.util.List;

public class LocalTripAllBean extends BaseResult {
    public GData data;

    public static class GData implements Serializable {
        public int id;
        public String message;
        public String user_id;
        public String uname;
        public int city;
        public int pic;
        public int status; // 1首版；2私有；3公开；4分享未公开；5公开 , 6删除的
        public int collect; // 收藏数
        /**
         * count, discuss and follow are strings while collect is an int, so arithmetic on these
         * three needs parsing first.
         */
        public String count; // 喜欢数
        public String discuss; // 评论数
        public String follow; // 关注数（是否关注）
        public int is_follow;
        public int is_discuss;
        public MyTrackDetailsBean.Tracks track;
        public List<String> citys;
        public String glevel;
        public String name;
        public String startTime;
        public String endTime;
        public Details detail;
        public List<TrackByDateBean.GData> day_detail;
        public String avatar;

        public String img_url;
        public int country;
        public int street;
        public String ctime;
        /**
         * total_distance and total_carbon appear in both GData and Details; Details keeps carbon
         * as an int, and GData keeps it as a double.
         */
        public double total_distance;
        // 共享时间
        public int total_days;
        public double total_carbon;


    }

    /**
     * Details is Serializable, like GData, which holds it.
     */
    public static class Details implements Serializable {
        // 标点数量
        public int moment;
        // 共享时间
        public String start_time;
        // 截至时间
        public String end_time;
        // 起点
        public String start_pos;
        // 终点
        public String end_pos;
        // 总时间 秒
        public long total_duration;
        public double total_distance;
        public int total_carbon;
        // 该旅行是首版还是公开等信息
        public int status; // 4 公开
        public int country;
        public int city;
        public int street;
        public List<MyTrackDetailAllBean.TrackPic> pic;
        public List<Route> route;
        public int trip_id;

    }
}
