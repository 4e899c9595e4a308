/*
 * A BaseResult whose data field carries a list of Fan entries.
 */
package com.rallaro.rallaro.chat.beans;

import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;

import java.util.List;

public class FanData extends BaseResult {
    private List<Fan> data;

    public List<Fan> getData() {
        return data;
    }
}
