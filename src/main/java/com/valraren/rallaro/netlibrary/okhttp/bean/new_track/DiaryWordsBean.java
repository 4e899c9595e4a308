package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;

/**
 * Result carrying one quote, with its words and author.
 */
public class DiaryWordsBean extends BaseResult {
    public GData data;
    public class GData{
        public String author;
        public String words;
    }
}
