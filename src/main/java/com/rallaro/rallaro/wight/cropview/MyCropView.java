/*
 * Lays out its frame on every onDraw through BaseCropView.computeCropRect, using
 * mTargetAspectRatio (or 1 when it is not positive) and an extra 16 dp horizontal margin when
 * mIsFullCrop is false. The result is kept in mCropRect for getCropViewRect. The setters only
 * store a value and invalidate, so the next draw picks the change up. Drawing goes in layers:
 * dimming clipped to outside the frame path, then the grid lines, then the frame outline.
 */
package com.rallaro.rallaro.wight.cropview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import com.rallaro.rallaro.R;

/**
 * Overlay of the crop screen: dims everything outside the crop frame (a rectangle of the target
 * aspect ratio centred in the view, or its inscribed oval) and draws the frame and an optional
 * 3x3 grid. It lays the frame out as BaseCropView does, so over a crop image view of the same
 * size both frames match.
 */
public class MyCropView extends View {

    /**
     * Unlike BaseCropView, 0 here does not mean the picture's ratio; onDraw treats any value that
     * is not positive as a square.
     */
    private float mTargetAspectRatio = 1f;
    private int mDimmedColor = Color.parseColor("#8C000000");
    private int mFrameColor = Color.WHITE;
    private boolean mOvalDimmedLayer = false;
    private boolean mShowCropFrame = true;
    private boolean mShowCropGrid = true;
    /**
     * The frame spans the view's whole width; otherwise it keeps a margin on each side.
     */
    private boolean mIsFullCrop = true;

    private final RectF mCropRect = new RectF();
    private final Path mPath = new Path();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;

    public MyCropView(Context context) {
        this(context, null);
    }

    public MyCropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = context.getResources().getDisplayMetrics().density;
        mFramePaint.setStyle(Paint.Style.STROKE);
        // A 2 dp frame line and a 1 dp grid line, converted to pixels with the screen density.
        mFramePaint.setStrokeWidth(2 * mDensity);
        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setStrokeWidth(1 * mDensity);
        mGridPaint.setColor(Color.parseColor("#80FFFFFF"));
    }

    /**
     * Reads frame colour, dimmed colour and whether frame and grid show (ucrop_* attributes).
     */
    public void processStyledAttributes(TypedArray a) {
        mFrameColor = a.getColor(R.styleable.ucrop_UCropView_ucrop_frame_color, mFrameColor);
        mDimmedColor = a.getColor(R.styleable.ucrop_UCropView_ucrop_dimmed_color, mDimmedColor);
        mShowCropFrame = a.getBoolean(R.styleable.ucrop_UCropView_ucrop_show_frame, mShowCropFrame);
        mShowCropGrid = a.getBoolean(R.styleable.ucrop_UCropView_ucrop_show_grid, mShowCropGrid);
        invalidate();
    }

    public void setTargetAspectRatio(float targetAspectRatio) {
        mTargetAspectRatio = targetAspectRatio;
        invalidate();
    }

    public void setDimmedColor(int dimmedColor) {
        mDimmedColor = dimmedColor;
        invalidate();
    }

    public void setOvalDimmedLayer(boolean ovalDimmedLayer) {
        mOvalDimmedLayer = ovalDimmedLayer;
        invalidate();
    }

    public void setShowCropFrame(boolean showCropFrame) {
        mShowCropFrame = showCropFrame;
        invalidate();
    }

    public void setShowCropGrid(boolean showCropGrid) {
        mShowCropGrid = showCropGrid;
        invalidate();
    }

    public void setIsFullCrop(boolean isFullCrop) {
        mIsFullCrop = isFullCrop;
        invalidate();
    }

    public RectF getCropViewRect() {
        // Returns a copy. It stays empty until the first draw has laid out the frame.
        return new RectF(mCropRect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, at density 3 the margin is 48 px added on each side.
        int margin = mIsFullCrop ? 0 : Math.round(16 * mDensity);
        BaseCropView.computeCropRect(mCropRect, getWidth(), getHeight(), getPaddingLeft() + margin, getPaddingTop(),
                getPaddingRight() + margin, getPaddingBottom(), mTargetAspectRatio > 0 ? mTargetAspectRatio : 1f);
        if (mCropRect.isEmpty()) {
            return;
        }
        // dimmed layer outside the frame
        mPath.reset();
        if (mOvalDimmedLayer) {
            mPath.addOval(mCropRect, Path.Direction.CW);
        } else {
            mPath.addRect(mCropRect, Path.Direction.CW);
        }
        int save = canvas.save();
        // The DIFFERENCE clip keeps everything except the path, so drawColor fills only outside
        // the frame. Restoring the canvas removes that clip before the grid and frame are drawn.
        canvas.clipPath(mPath, Region.Op.DIFFERENCE);
        canvas.drawColor(mDimmedColor);
        canvas.restoreToCount(save);

        if (mShowCropGrid) {
            // The grid splits the frame's bounding rectangle into thirds, even when the oval is
            // shown. For example, a 900 px wide frame gets lines at left + 300 and left + 600.
            float w = mCropRect.width() / 3f;
            float h = mCropRect.height() / 3f;
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(mCropRect.left + w * i, mCropRect.top, mCropRect.left + w * i, mCropRect.bottom, mGridPaint);
                canvas.drawLine(mCropRect.left, mCropRect.top + h * i, mCropRect.right, mCropRect.top + h * i, mGridPaint);
            }
        }
        if (mShowCropFrame) {
            mFramePaint.setColor(mFrameColor);
            if (mOvalDimmedLayer) {
                canvas.drawOval(mCropRect, mFramePaint);
            } else {
                canvas.drawRect(mCropRect, mFramePaint);
            }
        }
    }
}
