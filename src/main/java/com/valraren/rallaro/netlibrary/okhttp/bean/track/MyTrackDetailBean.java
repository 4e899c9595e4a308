/*
 * Response wrapping a list of TrackDetailBean entries, each pairing one route's summary with its
 * points.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean.track;

import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;

import java.io.Serializable;
import java.util.ArrayList;

public class MyTrackDetailBean extends BaseResult implements Serializable {
     public ArrayList<TrackDetailBean> data;
}
