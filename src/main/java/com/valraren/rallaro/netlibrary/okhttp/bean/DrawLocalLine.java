/*
 * Plain pair of a track type and a position value.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean;

public class DrawLocalLine {
    public int track_type;
    public int position;
}
