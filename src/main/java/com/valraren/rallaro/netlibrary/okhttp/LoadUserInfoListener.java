/*
 * Two no-argument callbacks, one for success and one for failure, that carry no data.
 */
package com.valraren.rallaro.netlibrary.okhttp;

public interface LoadUserInfoListener {
    void onSuccess();

    void onFail();
}
