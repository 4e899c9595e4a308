/*
 * Declares no fields of its own, so it carries only what BaseResult defines.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;

public class TrackPhotoAlbumBean extends BaseResult {
}
