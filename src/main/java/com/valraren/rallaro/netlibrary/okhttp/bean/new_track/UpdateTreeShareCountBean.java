/*
 * Mutable pair of a count string and a list position.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

public class UpdateTreeShareCountBean {
    /**
     * 更新分享树个数
     */
    public String count;
    /**
     * 该记录在列表里面的position
     */
    public int position;
}
