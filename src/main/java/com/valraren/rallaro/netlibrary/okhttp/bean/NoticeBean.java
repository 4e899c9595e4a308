/*
 * Plain record of string fields: alert, action, image, description, item id, category, sound, user
 * name and badge.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean;

public class NoticeBean {
    public String alert;
    public String action;
    public String img;
    public String desc;
    public String item_id;
    public String category;
    public String sound;
    public String uname;
    public String badge;
}
