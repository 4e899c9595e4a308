package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;

import java.util.List;

/**
 * Each entry links a friend id and conversation id to the friend's profile.
 */
public class MyAboutBean extends BaseResult {
    public List<GData> data;

    public class GData {
        public String friend_id;
        public String conversation_Id;
        public Friend friend;
    }

    public class Friend {
        public String id;
        public String uname;
        /**
         * total_distance is a string here.
         */
        public String total_distance;
        public String avatar;
        public String glevel; // 等级
    }
}
