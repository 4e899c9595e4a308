/*
 * Picasso target that shows a loaded bitmap in an ImageView, tinted with a color picked from the
 * bitmap itself. The view switches to a fixed color while it is pressed or selected.
 * onBitmapLoaded does all the work, and the failure and prepare callbacks leave the view
 * unchanged. Equality depends only on the ImageView, so two targets for the same view compare
 * equal.
 */
package com.rallaro.core.util;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.graphics.Palette;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/** ImageView image loader target base on Picasso */
public class TintSelectorPicassoTarget<T extends ImageView> implements Target {
    // -------------------------------------------------------------------------------------
    // Fields
    private ImageView iconImage;
    private int color;

    // -------------------------------------------------------------------------------------
    // Constructor
    public TintSelectorPicassoTarget(T iconImage, int color) {
        this.iconImage = iconImage;
        this.color = color;
    }

    // ---------------------------------------------------------
    // Target interface

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

        if (bitmap != null) {
            // Limiting the palette to one color yields at most one swatch, the bitmap's dominant
            // color; if none is found, the view is left as it is.
            Palette palette = Palette.from(bitmap).maximumColorCount(1).generate();
            Palette.Swatch swatch = palette.getSwatches().isEmpty() ? null : palette.getSwatches().get(0);
            if (swatch != null) {
                int tintColor = swatch.getRgb();

                // ColorStateList takes the first state set that matches, so the empty default set
                // must stay last. Pressed or selected while enabled gets the constructor color;
                // every other state gets the extracted color.
                int[][] states = new int[][] {{android.R.attr.state_pressed, android.R.attr.state_enabled},{android.R.attr.state_selected, android.R.attr.state_enabled}, new int[] {}};

                int[] colors = new int[] {color, color, tintColor};

                ColorStateList colorStateList = new ColorStateList(states, colors);

                BitmapDrawable iconDrawable = new BitmapDrawable(iconImage.getResources(), bitmap);
                // With the default SRC_IN tint mode, the icon is drawn in the tint color and keeps
                // only its alpha shape.
                DrawableCompat.setTintList(iconDrawable, colorStateList);

                iconImage.setImageDrawable(iconDrawable);
            }
        }

    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        // Do nothing
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        // Do nothing
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        TintSelectorPicassoTarget<?> that = (TintSelectorPicassoTarget<?>) o;

        return !(iconImage != null ? !iconImage.equals(that.iconImage) : that.iconImage != null);

    }

    @Override
    public int hashCode() {
        return iconImage != null ? iconImage.hashCode() : 0;
    }
}
