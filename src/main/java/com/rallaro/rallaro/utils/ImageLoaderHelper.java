/*
 * Both public methods start from one shared builder, so every picture is cached in memory and on
 * disk and decoded as RGB_565, which takes half the memory of ARGB_8888 but has no alpha channel.
 */
package com.rallaro.rallaro.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** The Universal Image Loader options of the older app's pictures: cached in memory and on disk. */
public class ImageLoaderHelper {

    public static DisplayImageOptions getDisplayImageOptions() {
        return builder().build();
    }

    /** The same, showing the given picture while loading, for an empty link and on failure. */
    public static DisplayImageOptions getDisplayImageOptions(int placeholder) {
        // One placeholder stands for all three states.
        return builder().showImageOnLoading(placeholder).showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder).build();
    }

    private static DisplayImageOptions.Builder builder() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }
}
