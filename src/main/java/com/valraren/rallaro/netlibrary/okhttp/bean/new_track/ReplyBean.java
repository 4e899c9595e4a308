package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;

import java.util.List;

/**
 * List of comments, each with an optional reply.
 */
public class ReplyBean extends BaseResult {

    public List<GData> data;

    public class GData {
        public String discuss_id;
        public String uname;
        public String content;
        public String glevel;
        /**
         * user_id is an int here, while reply_id is a string.
         */
        public int user_id;
        public String ctime;
        public String avatar;
        public String hits;
        /**
         * reply is null when the comment has no reply.
         */
        public Reply reply;
    }

    public class Reply {
        public String reply_content;
        public String reply_ctime;
        public String reply_id;
        public String reply_uname;
    }
}
