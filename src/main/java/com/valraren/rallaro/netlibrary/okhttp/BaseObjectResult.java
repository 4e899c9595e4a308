/*
 * Extends the base result with an untyped data payload, which Gson fills from the response's data
 * field.
 */
package com.valraren.rallaro.netlibrary.okhttp;

import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;

/**
 * 基本返回结果的结构类
 */

public class BaseObjectResult extends BaseResult {
    private Object data;

    public Object getData() {
        return data;
    }

}
