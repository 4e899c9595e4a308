/*
 * Serializable record of a track that has not been uploaded: id, steps, types, carbon, duration,
 * distance, days and name. It also holds the track log as a NewTrackRequest and its photos as an
 * UploadPicRequest.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import com.valraren.rallaro.netlibrary.okhttp.bean.track.NewTrackRequest;

import java.io.Serializable;
import java.util.List;

public class UnUploadBean implements Serializable {

    public long id;
    public int steps;
    public List<String> track_type;
    public double total_carbon;
    public NewTrackRequest log;
    /**
     * UploadPicRequest is itself a list of UploadPicBean, so pic can be iterated directly.
     */
    public UploadPicRequest pic;

    public long total_duration;
    public double total_distance;
    public int total_day;
    public String name;
}
