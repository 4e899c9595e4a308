/*
 * List of TrackPointBean entries with no added members; same element type as TrackHistoryBean.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean.track;

import java.io.Serializable;
import java.util.ArrayList;

public class NewTrackRequest extends ArrayList<TrackPointBean> implements Serializable {
}
