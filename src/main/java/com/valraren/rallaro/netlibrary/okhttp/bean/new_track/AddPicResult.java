/*
 * Result whose data is a list of GData entries, each pairing a picture id and url with an int
 * position.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;

import java.util.List;

public class AddPicResult extends BaseResult {
    public List<GData> data;

    public class GData {
        public String id;
        public String url;
        // 位置
        public int position;
    }
}
