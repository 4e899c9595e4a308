/*
 * Request with a coordinate pair and a depth passed as text.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean;

public class WorldTrackRequest {
    public double longitude;
    public double latitude;
    public String depth; // 深度.

}
