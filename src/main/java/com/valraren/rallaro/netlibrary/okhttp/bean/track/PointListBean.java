/*
 * List of PointList entries with no extra members; TrackPointBean holds one.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean.track;

import java.io.Serializable;
import java.util.ArrayList;

public class PointListBean extends ArrayList<PointList> implements Serializable {
}
