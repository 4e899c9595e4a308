/*
 * A BaseResult whose data field is a plain list of strings.
 */
package com.rallaro.rallaro.chat.beans;

import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;

import java.util.List;

public class StickerData extends BaseResult {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
