package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.PointList;

import java.io.Serializable;
import java.util.List;

public class MyTrackDetailsBean extends BaseResult implements Serializable {
    public GData data;

    /**
     * GData is inner, non-static and Serializable, so serializing a GData also writes its
     * enclosing MyTrackDetailsBean, which is Serializable too.
     */
    public class GData implements Serializable {
        public int id;
        public String message;
        public String user_id;
        public String uname;
        // 好像注释的意思不是 cityId
        public int city;
        public int pic;
        public int status; // 1首版；2私有；3公开；4分享未公开；5公开 , 6删除的
        public int collect; // 收藏数
        public String count; // 喜欢数
        public String discuss; // 评论数
        public String follow; // 关注数（是否关注）
        public int is_follow;
        public int is_discuss;
        public Tracks track;
        public List<String> citys;
        public String glevel;
        public String name;
        public String startTime;
        public String endTime;

        // 二维图表用
        public List<List<PointList>> trackDetal;


        public String avatar;
        // 轨迹封面图片
        public String img_url;
        // 旅程共享了四天, 而且旅程的某几天之间可能还空了一日或者多日, 那么当前这个值传的就是4
        public int total_days;

        public int country;

        public int street;
        public String ctime;

        // 碳汇值
        public double total_carbon;
        // 即总足迹
        public double total_distance;

    }


    // 类型和总里程的统计
    public class TrackType implements Serializable {
        /**
         * type : 1  步行 2  公交车 3  自驾 4  自行车 5 地铁 6 轮渡 7 飞机 8 高
         * 铁
         */
        public int type;
        /**
         * distance is a string, so summing the per-type totals needs parsing first.
         */
        public String distance;
    }

    /**
     * Tracks is reused as the track field of LocalTripAllBean.GData.
     */
    public class Tracks implements Serializable{
        // 勋章
        public int medal;
        //好友
        public int friends;
        //燃料值
        public int gvalue;
        //粉丝
        public int fans;
        //等级
        public int level;
        public String total_dural; // 旅途中的停留总时间秒
        public String total_stay; // 脚印间隔总时间秒
        public List<TrackType> track_type; /**交通方式**/
        public List<String> country_name;
        public List<String> city_name;
    }
}
