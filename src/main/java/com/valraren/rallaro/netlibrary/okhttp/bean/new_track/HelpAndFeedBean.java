package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;

import java.io.Serializable;
import java.util.List;

/**
 * Help entries carry both a default and an English title and body.
 */
public class HelpAndFeedBean extends BaseResult implements Serializable {
    public List<GData> data;

    public class GData implements Serializable {
        public String title;
        public String content;
        /**
         * The en_ fields hold the English versions of title and content.
         */
        public String en_title;
        public String en_content;
        public String url;
    }
}
