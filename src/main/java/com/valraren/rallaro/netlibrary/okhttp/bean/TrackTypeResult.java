/*
 * Result type whose data is a list of TrackTYpeBean options.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean;

import java.util.ArrayList;

public class TrackTypeResult extends BaseResult {
    public ArrayList<TrackTYpeBean> data;

}
