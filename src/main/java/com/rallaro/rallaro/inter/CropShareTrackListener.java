/*
 * Callback that receives a cropped Bitmap once cropping has produced one.
 */
package com.rallaro.rallaro.inter;

import android.graphics.Bitmap;

public interface CropShareTrackListener {
    public void onCropBitmap(Bitmap bitmap);
}
