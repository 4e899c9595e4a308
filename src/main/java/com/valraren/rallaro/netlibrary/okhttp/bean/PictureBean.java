/*
 * Serializable picture entry with id, title, thumbnail and full image strings, and a select flag
 * that defaults to false.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean;

import java.io.Serializable;

public class PictureBean implements Serializable {

    public int id;
    public boolean select = false;

    public String title;
    public String thumb_img;
    public String img;

}
