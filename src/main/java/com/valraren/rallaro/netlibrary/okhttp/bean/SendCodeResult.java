/*
 * Result type with a single string payload in data.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean;

public class SendCodeResult extends BaseResult {
    public String data;
}
