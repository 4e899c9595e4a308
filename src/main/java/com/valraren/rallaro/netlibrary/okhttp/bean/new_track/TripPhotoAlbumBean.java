/*
 * Serializable response type whose data is a list of UploadPicBean photo records.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;

import java.io.Serializable;
import java.util.List;

public class TripPhotoAlbumBean extends BaseResult implements Serializable {
    public List<UploadPicBean> data;
}
