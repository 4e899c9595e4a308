/*
 * Builds each option set per call from one shared base builder, so every set caches on disk,
 * honours EXIF orientation and decodes downsampled. The variants differ only in placeholder,
 * displayer and memory use. Callers take the single instance from getInstance.
 */
package com.valraren.rallaro.netlibrary.okhttp.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

/**
 * The Universal Image Loader option sets the app displays pictures with: a placeholder shown
 * while loading, for an empty url and on failure, memory and disk caching, and an optional
 * displayer (round, rounded corners...).
 */
public class DisplayImageOptionsCfg {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static DisplayImageOptionsCfg instance;

    public static DisplayImageOptionsCfg getInstance() {
        if (instance == null) {
            instance = new DisplayImageOptionsCfg();
        }
        return instance;
    }

    /**
     * RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4 and has no alpha;
     * IN_SAMPLE_POWER_OF_2 decodes the picture reduced by a power-of-two factor.
     */
    private DisplayImageOptions.Builder base() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }

    /**
     * Placeholder resId while loading, for an empty url and on failure.
     */
    public DisplayImageOptions getOptions(int resId) {
        return base()
                .showImageOnLoading(resId)
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)
                .build();
    }

    /**
     * As getOptions(resId), drawn through displayer.
     */
    public DisplayImageOptions getOptions(int resId, BitmapDisplayer displayer) {
        return base()
                .showImageOnLoading(resId)
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)
                .displayer(displayer)
                .build();
    }

    /**
     * No placeholder, drawn through displayer.
     */
    public DisplayImageOptions getOptions(BitmapDisplayer displayer) {
        // With no placeholder, resetViewBeforeLoading clears the view first, so a reused view does
        // not keep showing its previous picture while the new one loads.
        return base()
                .resetViewBeforeLoading(true)
                .displayer(displayer)
                .build();
    }

    /**
     * For loading a bitmap to work on (loadImageSync): full quality ARGB, not kept in memory.
     */
    public DisplayImageOptions getLoadOptions(int resId, BitmapDisplayer displayer) {
        // Built without base so that it can differ: EXACTLY decodes to the target size instead of
        // power-of-two steps, ARGB_8888 keeps alpha and full colour, and no loading placeholder is
        // set. Skipping the memory cache keeps large working bitmaps out of it.
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(displayer)
                .build();
    }
}
