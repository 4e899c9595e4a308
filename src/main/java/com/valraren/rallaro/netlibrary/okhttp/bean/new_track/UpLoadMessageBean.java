/*
 * Carries a single count, which must be given to the only constructor.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

public class UpLoadMessageBean  {
    /**
     * 待上传或者已上传的条数
     */
    public int count;

    public UpLoadMessageBean(int count) {
        this.count = count;
    }
}
