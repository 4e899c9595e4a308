/*
 * Response wrapping the list of MyTrackBean track summaries; data stays null if never assigned.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean.track;

import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;

import java.io.Serializable;
import java.util.ArrayList;

public class MyTrackListBean extends BaseResult implements Serializable {
     public ArrayList<MyTrackBean> data;
}
