package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;

public class CreateGroupResult extends BaseResult {
    public GData data;

    public class GData {
        public String group_id;
        public Chat chat;
        public String group_name;
        public String group_description;
        public String create_id;
        public String ctime;
        public String utime;
        public String is_active;
        public String rights;
        /**
         * conversation_Id appears both here and in Chat; the two fields are separate, and nothing
         * here keeps them equal.
         */
        public String conversation_Id;
    }

    public class Chat {
        // 腾讯云群id
        public String chat_group_id;
        public String conversation_Id;
    }
}
