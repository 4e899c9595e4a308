package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import java.io.Serializable;

public class Pic implements Serializable{
    public int groupId;// 图片增加的时候所在的组
    public String url;
    public int flag;
    public String descriptions; // 描述
    public String id;
    // 是否是封面
    public int is_cover;
    public int tree;
    public Pic() {
        super();
    }

    public Pic(String url) {
        super();
        this.url = url;
    }

    /**
     * Fields not passed here, such as groupId, id, is_cover and tree, stay at 0 or null.
     */
    public Pic(String url, String descriptions, int flag) {
        this.url = url;
        this.descriptions = descriptions;
        this.flag = flag;
    }
}
