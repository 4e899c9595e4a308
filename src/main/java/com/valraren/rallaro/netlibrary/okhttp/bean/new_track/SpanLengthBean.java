/*
 * Plain mutable holder of a boolean flag and an integer start and end pair, with no checks on the
 * range.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

public class SpanLengthBean {
    public boolean sure;
    public int start;
    public int end;
}
