/*
 * Supplies two data-binding adapters that use Glide to load an image URL into an ImageView,
 * showing a placeholder until the image arrives. One adapter crops the image to a circle. The
 * other leaves the image uncropped and, once it is ready, sets the view's height so that the view
 * matches the image's aspect ratio at its current width.
 */
package com.selsatec.uikit;

import android.databinding.BindingAdapter;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class CustomBindAdapter {

    /**
     * Applies only when both the placeholder and URL attributes are set on the view; the circle
     * crop runs on the decoded bitmap before it is displayed.
     */
    @BindingAdapter({"placeHolder", "imageUrl"})
    public static void loadImage(ImageView imageView, Drawable placeHolder, String url) {
        Glide.with(imageView.getContext())
                .load(url)
                .placeholder(placeHolder)
                .bitmapTransform(new CropCircleTransformation(imageView.getContext()))
                .into(imageView);
    }

    /**
     * 根据占位图比例自适应手机宽高
     *
     * @param imageView image
     * @param imageUrl  imageUrl
     */
    @BindingAdapter(value = {"placeholderAspect", "rectAspect", "isLeft"})
    public static void loadImageAspect(final ImageView imageView, Drawable placeHolder, String imageUrl, boolean flag) {
        Glide.with(imageView.getContext()).load(imageUrl).placeholder(placeHolder).into(new GlideDrawableImageViewTarget(imageView) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                super.onResourceReady(resource, animation);
                ViewGroup.LayoutParams para = imageView.getLayoutParams();
                float width = imageView.getWidth();
                // Height follows the image ratio at the view's current width: a 1080-pixel-wide
                // view showing an 800 by 600 image gets height 1080 × 600 / 800 = 810.
                float height = width * (1.f * resource.getIntrinsicHeight() / resource.getIntrinsicWidth());
                para.height = (int) height;
                imageView.setLayoutParams(para);
            }
        });
    }
}
