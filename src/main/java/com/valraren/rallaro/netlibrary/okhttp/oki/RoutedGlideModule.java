/*
 * Replaces Glide's loader from GlideUrl to InputStream. registerComponents installs a factory
 * whose loader builds a new GlideUrl from the routed string for every fetch and hands it to
 * Glide's HttpUrlFetcher. applyOptions leaves Glide's defaults, and teardown has nothing to
 * release.
 */
package com.valraren.rallaro.netlibrary.okhttp.oki;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

/**
 * Glide's url loading, sending image requests where OkHttpUtils.route sends them. Registered in
 * the manifest.
 */
public class RoutedGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        glide.register(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
                return new StreamModelLoader<GlideUrl>() {
                    @Override
                    public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
                        // Routing happens per fetch, so the server property in effect at load time
                        // decides where the image comes from; with none set, the url is unchanged.
                        return new HttpUrlFetcher(new GlideUrl(OkHttpUtils.route(model.toStringUrl())));
                    }
                };
            }

            @Override
            public void teardown() {
            }
        });
    }
}
