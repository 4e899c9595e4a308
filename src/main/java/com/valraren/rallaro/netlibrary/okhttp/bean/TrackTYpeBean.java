/*
 * Track type option with a title, image, id and select flag.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean;

public class TrackTYpeBean {

    public String title;
    public String img;

    public int id;
    public boolean select;


}
