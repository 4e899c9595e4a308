/*
 * Adds nothing to ChooseTrackAlbumAdapter. It inherits the list, the single-choice selection and
 * the cell binding, and only passes the context up.
 */
package com.rallaro.rallaro.adapter;

import android.content.Context;

/**
 * Photo grid of one album: the same grid as the track-cover picker. A photo chosen with setSelect
 * carries a check mark; only one photo is chosen at a time.
 */
public class MyPhotoDetailsAdapter extends ChooseTrackAlbumAdapter {

    public MyPhotoDetailsAdapter(Context context) {
        super(context);
    }
}
