/*
 * Builds a composite crop view by inflating a layout that holds a gesture image view and an
 * overlay, then linking them. Whenever the image view reports a new crop ratio through its bounds
 * listener, the overlay adopts that ratio as its target aspect ratio and redraws. Both children
 * read the same styled attribute set, and callers reach them through the two getters.
 */
package com.rallaro.rallaro.wight.cropview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rallaro.rallaro.R;

public class MyCrView extends FrameLayout {

  private final GesterView mGestureCropImageView;
  private final MyCropView mViewOverlay;

  public MyCrView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MyCrView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Passing true attaches the inflated children to this FrameLayout, which the findViewById
    // lookups below rely on.
    LayoutInflater.from(context).inflate(R.layout.my_cropview, this, true);

    mGestureCropImageView = (GesterView) findViewById(R.id.image_view_crop);
    mViewOverlay = (MyCropView) findViewById(R.id.view_overlay);

      mGestureCropImageView.setCropBoundsChangeListener(new BaseCropView.CropBoundsChangeListener() {
        @Override
        public void onCropBoundsChangedRotate(float cropRatio) {
          if (mViewOverlay != null) {
            mViewOverlay.setTargetAspectRatio(cropRatio);
            // postInvalidate queues the redraw rather than drawing at once, and it may be called
            // off the UI thread.
            mViewOverlay.postInvalidate();
          }
        }
  });
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ucrop_UCropView);
    mViewOverlay.processStyledAttributes(a);
    mGestureCropImageView.processStyledAttributes(a);
    mGestureCropImageView.setScaleType(ImageView.ScaleType.FIT_XY);
    ViewGroup.LayoutParams layoutParams = mGestureCropImageView.getLayoutParams();
    // LayoutParams sizes are in pixels, so the image view gets a fixed height of 210 px and fills
    // the parent's width.
    layoutParams.height = 210;
    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    mGestureCropImageView.setLayoutParams(layoutParams);
    // The one TypedArray is read by both children, so it is recycled only after both are done with
    // it.
    a.recycle();
  }
  @Override
  public boolean shouldDelayChildPressedState() {
    // Returning false lets children show their pressed state at once instead of after a delay.
    return false;
  }

  public GesterView getCropImageView() {
    return mGestureCropImageView;
  }

  public MyCropView getOverlayView() {
    return mViewOverlay;
  }

}
