package com.valraren.rallaro.netlibrary.okhttp.bean.track;

import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TagListBean;

import java.io.Serializable;
import java.util.List;

/**
 * One point on a track. Its type is set by point_type, using the codes listed below.
 */
public class PointList implements Serializable {

    //    point_type 1=跑步经过 2=跑步到达 3=记录 4=拍照 5=录音 6=视频
//    track_type 跑步方式ID
    public String altitude;
    public String user_id;
    public String tag_id;//树洞ID
    public String count;
    public int point_type;
    public String longitude;
    public String latitude;
    public String content;
    // 时间
    public long duration;
    //点赞次数
    public int give;
    //上传地址
    public List<String> img_url;
    //距离
    public double distance;
    /**
     * Kilometre count for this point.
     */
    public int kilo;
    //所属跑步分类id 1-骑跑 2-登山 3-越野 4-徒步 5-单车 6-踏青  跑步类型方式
    public String track_type;
    public String speed;
    public String type;
    //icon标记
    public String light_icon;
    public String dark_icon;
    //用户头像
    public String avatar;
    //用户昵称
    public String uname;
    public String logTime;
    /**
     * Kept as a string, separate from the id field below.
     */
    public String share;
    // 分享内容 就是树洞ID
    public String id;
    //区域
    public String city;
    //街道
    public String street;
    //等级 等级，等级1：0~9 等级2：10~100 等级3.101~999 等级4.1000~9999
    public String glevel;

    //图片宽度
    public int width;
    //图片高度
    public int height;

    //相机控制用到的参数
    public boolean deleteOradd;
    //添加完树洞后是否显示动画
    public boolean showTag;
    //树木标记集合,participation 1: 成功，2：超时失败 3：其他用户
    public List<TagListBean.TagActivity>trees;
    /**
     * Kept as an int, not a boolean.
     */
    public int anonymous;
    //轨迹项数据用到字段
    public double slope;//坡度,无单位
    public double totalDistance; //总里程
}
