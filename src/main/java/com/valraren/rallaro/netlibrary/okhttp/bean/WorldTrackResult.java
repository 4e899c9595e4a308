/*
 * Result type whose data holds three int totals: user, country and track.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean;

public class WorldTrackResult extends BaseResult {
    public GData data;


    public class GData{
        public int user;
        public int country;
        public int track;
    }
}
