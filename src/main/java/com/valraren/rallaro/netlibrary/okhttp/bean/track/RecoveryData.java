package com.valraren.rallaro.netlibrary.okhttp.bean.track;

import com.valraren.rallaro.netlibrary.okhttp.bean.LocationBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.UploadPicBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Snapshot of an unfinished recording, used to restore it. Every listed element type must be
 * serializable for saving to work.
 */
public class RecoveryData implements Serializable {

    public ArrayList<LocationBean> trackList;
    //专辑信息
    public List<UploadPicBean> albumList;
    //树洞信息,里面封装了树木图片和图片信息
    public List<LocationBean> treeHoloList;
    //轨迹类型 1-骑跑 2-登山 3-越野 4-徒步 5-单车 6-踏青 //7-城市 8-越野 9-踩街 10-自由  跑步类型方式
    public int track_type;
    //创建时间
    public long createTime;
    //耗时
    public long time;
    //总里程
    public double allDistance;
    //剩余里程
    public double distance;
    //碳足迹
    public double carbon;
    /**
     * Starts false, so a fresh snapshot counts as unfinished.
     */
    public boolean isFinish = false;
}
