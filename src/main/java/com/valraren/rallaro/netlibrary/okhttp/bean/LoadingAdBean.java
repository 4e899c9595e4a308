/*
 * Result type that adds id, url, string data, type and size at the top level.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean;

public class LoadingAdBean extends BaseResult {

    public int id;
    public String url;
    public String data;
    public int type;
    public String size;
}
