/*
 * Plugs into Universal Image Loader as its downloader and changes only network loads: each image
 * URI is passed through OkHttpUtils.route, and the base downloader then fetches the result as
 * usual.
 */
package com.valraren.rallaro.netlibrary.okhttp.oki;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;

/**
 * Universal Image Loader's downloader, sending image requests where OkHttpUtils.route sends them.
 */
public class RoutedImageDownloader extends BaseImageDownloader {

    public RoutedImageDownloader(Context context) {
        super(context);
    }

    @Override
    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
        return super.getStreamFromNetwork(OkHttpUtils.route(imageUri), extra);
    }
}
