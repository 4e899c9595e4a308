/*
 * Result type whose payload is a single string in data.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean;

public class CheckCodeBean extends BaseResult{
    public String data;

}
