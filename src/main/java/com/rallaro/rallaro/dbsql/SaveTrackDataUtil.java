/*
 * Builds an UnUploadBean summary for one recorded track and saves it through DBUtils, keyed by the
 * track's start time. Distance, carbon, duration and steps are summed over the track's points. The
 * newest stored log then decides whether the save is an update or a new insert.
 */
package com.rallaro.rallaro.dbsql;

import android.content.Context;
import android.text.TextUtils;

import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.UnUploadBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.UploadPicRequest;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.NewTrackRequest;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.TrackPointBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存轨迹数据到sqlite的工具类
 */

public class SaveTrackDataUtil {

	/**
	 * 保存轨迹信息
	 */
	public static void saveNewTrackLog(Context context, NewTrackRequest loadList, UploadPicRequest request, long begain_time) {
		UnUploadBean upLoadBean = new UnUploadBean();
		upLoadBean.log = loadList;
		// id holds the start time, which the match below compares and which becomes the table key.
		upLoadBean.id = begain_time;
		upLoadBean.pic = request;
		upLoadBean.name = "极光暗淡，雨夜";
		upLoadBean.total_day = 1;

		double distance = 0;
		double carbon = 0;
		long duration = 0;
		int steps = 0;

		List<String> types = new ArrayList<String>();
		// Totals come from each point's endPoint; a point with empty distance adds nothing to
		// distance, while the other fields are added for every point.
		for (TrackPointBean bean : loadList) {
			if (!TextUtils.isEmpty(bean.endPoint.distance)) {
				// Distance is text and parsed; for example "1.5" and "2.25" over two points give
				// 3.75.
				distance = distance + Double.valueOf(bean.endPoint.distance);
			}
			carbon = carbon + bean.endPoint.cPrintValue;
			types.add(String.valueOf(bean.startPoint.track_type));
			duration = duration + Long.valueOf(bean.endPoint.duration);
			steps = steps+bean.endPoint.steps;
		}
		upLoadBean.total_distance=distance;
		upLoadBean.total_carbon=carbon;
		upLoadBean.total_duration=duration;
		upLoadBean.steps=steps;

		boolean isEqual = false;
		// Page 1 with size 1 fetches only the row with the largest track_log_id.
		List<UnUploadBean> upLoadBeenList = DBUtils.getInstance(context).getNewTrackLog(1, 1);
		if (upLoadBeenList != null && upLoadBeenList.size() > 0) {
			for (UnUploadBean unUploadBean : upLoadBeenList) {
				if (unUploadBean.id == begain_time) {
					isEqual = true;
					break;
				} else {
					isEqual = false;
				}
			} // 循环结束
			// Only that newest row is compared, so an older row with the same start time is not
			// found and a second row is inserted.
			if (isEqual) {
				DBUtils.getInstance(context).updateNewTrackLog(begain_time, upLoadBean);
			} else {
				DBUtils.getInstance(context).insertNewTrackLog(begain_time, upLoadBean);
			}
		} else {
			DBUtils.getInstance(context).insertNewTrackLog(begain_time, upLoadBean);
		}
	}

}
