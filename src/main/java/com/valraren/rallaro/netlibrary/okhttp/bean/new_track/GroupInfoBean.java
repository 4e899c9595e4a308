package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;
import com.valraren.rallaro.netlibrary.okhttp.bean.RankData;

import java.io.Serializable;
import java.util.List;

public class GroupInfoBean extends BaseResult {
    public GData data;

    public class GData implements Serializable{
        public String id;
        public String group_name;
        public String group_description;
        public String create_id;
        public String ctime;
        public String utime;
        /**
         * is_active is an int here, while CreateGroupResult keeps the same name as a String.
         */
        public int is_active;
        public String rights;
        public String conversation_Id;
        public List<RankData> user_info;
        public String member_count;
        public String first_name;
        public List<MapPoint> geography;
        // 群活跃度
        public String active_index;
        // 是否创建者
        public int is_create;
        // 是否屏蔽
        public int is_shield;
    }

    /**
     * MapPoint is a non-static inner class, so each point belongs to a GroupInfoBean instance.
     */
    public class MapPoint implements Serializable {
        public double lon;
        public double lat;
    }
}
