/*
 * Plain pair of a picture string and a date string.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean;

public class LocalPicBean {
    public String pic;
    public String date;
}
