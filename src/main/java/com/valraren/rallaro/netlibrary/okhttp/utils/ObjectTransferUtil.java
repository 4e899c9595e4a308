/*
 * Builds a TrackByDayData summary from a track's local details and its upload request. Dates and
 * the day count come from the request's start and end times, and the totals come from
 * localDetails.data. Positions and the cover image come from the first and last entries of
 * trackRequest.data, and tags are the distinct cities in that list. Both inputs are also attached
 * to the result.
 */
package com.valraren.rallaro.netlibrary.okhttp.utils;

import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.InitLocalTrackRequest;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.MyTrackDetailsBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackByDayData;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.UploadPicBean;

import java.util.ArrayList;
import java.util.List;

public class ObjectTransferUtil {
    /**
     * trackRequest.data must be non-empty and its first entry must have at least one img_url, or
     * the get(0) calls throw. startTime and endTime must parse as long.
     */
    public static TrackByDayData getData(MyTrackDetailsBean localDetails,InitLocalTrackRequest trackRequest){
        TrackByDayData mData = new TrackByDayData();
        mData.startTime = DateUtil.getFormatDate("yyyy-MM-dd", Long.valueOf(trackRequest.startTime));
        mData.endTime = DateUtil.getFormatDate("yyyy-MM-dd", Long.valueOf(trackRequest.endTime));
        mData.pic = trackRequest.data.size();
        // One is added to the value DateUtil.dayTodayFormat returns, so if it returns 0 for two
        // times on the same day, total_day is 1.
        mData.total_day = DateUtil.dayTodayFormat(Long.valueOf(trackRequest.startTime),Long.valueOf(trackRequest.endTime))+1;
        mData.total_carbon = Double.valueOf(localDetails.data.total_carbon);
        mData.total_distance = Double.valueOf(localDetails.data.total_distance);
        mData.start_pos = trackRequest.data.get(0).country+"•"+trackRequest.data.get(0).city;
        // end_pos is left empty when the last entry's "country•city" equals start_pos, so a track
        // that ends where it began shows only a start position.
        mData.end_pos = mData.start_pos.equals(trackRequest.data.get(trackRequest.data.size() - 1).country+"•"+trackRequest.data.get(trackRequest.data.size() - 1).city)?"":
                trackRequest.data.get(trackRequest.data.size() - 1).country+"•"+trackRequest.data.get(trackRequest.data.size() - 1).city;
        mData.img_url = trackRequest.data.get(0).img_url.get(0).url;
        List<String> city = new ArrayList<>();
        // A match in the inner loop sets eques to true and breaks; each non-matching city sets it
        // back to false. After the loop it therefore tells whether picBean.city is already listed.
        // For example, cities A, B, A, C give tags [A, B, C] in first-seen order.
        boolean eques = false;
        for (UploadPicBean picBean:trackRequest.data) {
            if (city.size()==0)
                city.add(picBean.city);
            else {
                for (String cy : city) {
                    if (cy.equals(picBean.city)) {
                        eques = true;
                        break;
                    } else {
                        eques = false;
                    }
                }
                if (!eques)
                    city.add(picBean.city);
            }
        }
        mData.tags = city;
        mData.localDetails = localDetails;
        mData.trackRequest = trackRequest;
        return mData;
    }
}
