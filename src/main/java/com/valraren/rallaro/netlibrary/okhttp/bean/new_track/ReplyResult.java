package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;

public class ReplyResult extends BaseResult {
    public GData data;

    public class GData {
        public String info;
        /**
         * Reuses ReplyBean.GData for the comment that was posted.
         */
        public ReplyBean.GData data;
    }
}
