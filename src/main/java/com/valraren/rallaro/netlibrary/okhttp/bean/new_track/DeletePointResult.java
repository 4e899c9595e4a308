package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;

/**
 * Result of a point deletion. delete_code is a string, not an int.
 */
public class DeletePointResult extends BaseResult {

    public GData data;

    public class GData {
        public String info;
        public String delete_code;
    }
}
