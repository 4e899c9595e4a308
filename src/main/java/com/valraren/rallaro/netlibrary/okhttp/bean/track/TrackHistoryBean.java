/*
 * List of TrackPointBean entries, used as the data of TrackListBean.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean.track;

import java.io.Serializable;
import java.util.ArrayList;

public class TrackHistoryBean extends ArrayList<TrackPointBean> implements Serializable {
}
