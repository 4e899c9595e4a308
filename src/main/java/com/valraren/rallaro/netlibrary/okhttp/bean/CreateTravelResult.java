/*
 * Result type that returns three ids as top-level fields instead of inside a data object.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean;

public class CreateTravelResult extends BaseResult {
    public int track_detail_id;
    public int track_id;
    public int track_route_id;
}
