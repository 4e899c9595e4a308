package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;

import java.io.Serializable;
import java.util.List;

public class MyTrackDetailAllBean extends BaseResult implements Serializable {
    public GData data;

    public class GData implements Serializable {
        public String trip_name;
        // 该轨迹共享的开始时间
        public String start_time;
        // 共享的结束时间
        public String end_time;
        // 总里程
        public String total_distance;
        // 总时长 : 秒
        public String total_duration;
        // 共享的开始地点
        public String start_pos;
        // 结束地点
        public String end_pos;
        // 共享的城市数量
        public int city;
        // 共享的国家数量
        public int country;
        // 街道共享数量
        public int street;
        // 总碳排放值
        public String total_carbon;
        // 标点数量
        public int moment;

        public int trip_id;

        public int user_id;
        // 按时间倒序排列的轨迹坐标信息
        public List<InputCityBean> geohash;
        // 按时间正序排列的轨迹以及对应的标点
        public List<Route> route;
        // 轨迹的照片内容
        public List<TrackPic> pic;
        // 地图模型
        public String map_style;

        public int status;// 3, //地图状态：1 首创 2 私人 3 开放 4 已分享未开放 5 公开

        /**
         * Joins the start and end positions with a hyphen, so "Paris" and "Lyon" give
         * "Paris-Lyon"; a null part prints as "null".
         */
        public String getName() {
            return start_pos + "-" + end_pos;
        }

    }

    /**
     * TrackPic is a non-static inner class that other beans reuse, so each instance holds a
     * reference to an enclosing MyTrackDetailAllBean.
     */
    public class TrackPic implements Serializable {

        public String route_id;
        public String track_id;
        public String trip_id;
        // 图片url
        public String img_url;
        // 图片描述
        public String descriptions;
        // 标点记录时间
        public String ctime;
        // 纬度
        public String lat;
        // 经度
        public String lon;
        // 获取的是否是外网照片
        public String location;
        // 照片次数
        public String count;





    }
}
