/*
 * Callback that receives the parsed result on success, or only a bare failure signal.
 */
package com.valraren.rallaro.netlibrary.okhttp;

/**
 * 返回请求成功失败结果的接口
 */
public interface BaseRequest<T> {
    void requestSucceed(T t) throws Exception;

    void requestFailed();
}
