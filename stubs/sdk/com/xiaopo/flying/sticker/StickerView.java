/*
 * Stand-in for the StickerView library (not available here): a FrameLayout that draws its stickers over
 * its children. A tap selects a sticker (frame and corner icons: delete top-left, flip top-right,
 * zoom/rotate bottom-right); dragging moves it; createBitmap draws children and stickers into a Bitmap.
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends FrameLayout {

    public interface OnStickerOperationListener {
        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);
    }

    private enum Mode { NONE, DRAG, DELETE, FLIP, ZOOM }

    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float iconRadius;
    private final int touchSlop;
    private BitmapStickerIcon deleteIcon;
    private BitmapStickerIcon flipIcon;
    private BitmapStickerIcon zoomIcon;
    private OnStickerOperationListener listener;

    private Sticker handlingSticker;
    private boolean showIcons = true;
    private Mode mode = Mode.NONE;
    private final Matrix downMatrix = new Matrix();
    private float downX, downY, midX, midY, downDistance, downAngle;
    private boolean moved;
    private Sticker lastClicked;
    private long lastClickTime;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        iconRadius = 12 * getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setDeleteIcon(BitmapStickerIcon icon) {
        this.deleteIcon = icon;
        invalidate();
    }

    public void setFlipIcon(BitmapStickerIcon icon) {
        this.flipIcon = icon;
        invalidate();
    }

    public void setZoomIcon(BitmapStickerIcon icon) {
        this.zoomIcon = icon;
        invalidate();
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    /** Adds the sticker in the middle of the view, at most half the view's size, and selects it. */
    public void addSticker(final Sticker sticker) {
        if (getWidth() == 0 || getHeight() == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    addSticker(sticker);
                }
            });
            return;
        }
        Matrix m = sticker.getMatrix();
        m.reset();
        float scale = Math.min(1f, Math.min(getWidth() / 2f / sticker.getWidth(), getHeight() / 2f / sticker.getHeight()));
        m.postScale(scale, scale);
        m.postTranslate((getWidth() - sticker.getWidth() * scale) / 2f, (getHeight() - sticker.getHeight() * scale) / 2f);
        stickers.add(sticker);
        handlingSticker = sticker;
        invalidate();
    }

    /** The view as it shows now (children and stickers, without the selection frame and icons). */
    public Bitmap createBitmap() {
        showIcons = false;
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        showIcons = true;
        return bitmap;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (showIcons && handlingSticker != null) {
            Sticker s = handlingSticker;
            float[] tl = s.mapPoint(0, 0);
            float[] tr = s.mapPoint(s.getWidth(), 0);
            float[] bl = s.mapPoint(0, s.getHeight());
            float[] br = s.mapPoint(s.getWidth(), s.getHeight());
            canvas.drawLine(tl[0], tl[1], tr[0], tr[1], borderPaint);
            canvas.drawLine(tr[0], tr[1], br[0], br[1], borderPaint);
            canvas.drawLine(br[0], br[1], bl[0], bl[1], borderPaint);
            canvas.drawLine(bl[0], bl[1], tl[0], tl[1], borderPaint);
            if (deleteIcon != null) deleteIcon.draw(canvas, tl[0], tl[1], iconRadius);
            if (flipIcon != null) flipIcon.draw(canvas, tr[0], tr[1], iconRadius);
            if (zoomIcon != null) zoomIcon.draw(canvas, br[0], br[1], iconRadius);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return iconAt(ev.getX(), ev.getY()) != Mode.NONE || stickerAt(ev.getX(), ev.getY()) != null;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                downX = x;
                downY = y;
                mode = iconAt(x, y);
                if (mode == Mode.NONE) {
                    handlingSticker = stickerAt(x, y);
                    if (handlingSticker == null) {
                        invalidate();
                        return false;
                    }
                    mode = Mode.DRAG;
                }
                downMatrix.set(handlingSticker.getMatrix());
                float[] mid = handlingSticker.mapPoint(handlingSticker.getWidth() / 2f, handlingSticker.getHeight() / 2f);
                midX = mid[0];
                midY = mid[1];
                downDistance = distance(midX, midY, x, y);
                downAngle = angle(midX, midY, x, y);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (handlingSticker == null) {
                    return false;
                }
                if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {
                    moved = true;
                }
                if (mode == Mode.DRAG) {
                    handlingSticker.getMatrix().set(downMatrix);
                    handlingSticker.getMatrix().postTranslate(x - downX, y - downY);
                    invalidate();
                } else if (mode == Mode.ZOOM && downDistance > 0) {
                    float scale = distance(midX, midY, x, y) / downDistance;
                    handlingSticker.getMatrix().set(downMatrix);
                    handlingSticker.getMatrix().postScale(scale, scale, midX, midY);
                    handlingSticker.getMatrix().postRotate(angle(midX, midY, x, y) - downAngle, midX, midY);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                finishGesture(x, y);
                return true;
            case MotionEvent.ACTION_CANCEL:
                mode = Mode.NONE;
                return true;
            // A second finger's down and up events land here and do nothing, so there is no
            // two-finger zoom and rotate, which the library offers.
            default:
                return true;
        }
    }

    private void finishGesture(float x, float y) {
        Sticker sticker = handlingSticker;
        Mode ended = mode;
        mode = Mode.NONE;
        if (sticker == null) {
            return;
        }
        if (ended == Mode.DELETE && iconAt(x, y) == Mode.DELETE) {
            stickers.remove(sticker);
            handlingSticker = null;
            invalidate();
            if (listener != null) listener.onStickerDeleted(sticker);
        } else if (ended == Mode.FLIP && iconAt(x, y) == Mode.FLIP) {
            sticker.toggleFlip();
            invalidate();
            if (listener != null) listener.onStickerFlipped(sticker);
        } else if (ended == Mode.ZOOM) {
            if (listener != null) listener.onStickerZoomFinished(sticker);
        } else if (ended == Mode.DRAG) {
            if (moved) {
                if (listener != null) listener.onStickerDragFinished(sticker);
            } else {
                long now = System.currentTimeMillis();
                boolean doubleTap = sticker == lastClicked && now - lastClickTime <= ViewConfiguration.getDoubleTapTimeout();
                lastClicked = doubleTap ? null : sticker;
                lastClickTime = now;
                if (listener != null) {
                    if (doubleTap) {
                        listener.onStickerDoubleTapped(sticker);
                    } else {
                        listener.onStickerClicked(sticker);
                    }
                }
            }
        }
    }

    /** Which icon of the selected sticker is at the point. */
    private Mode iconAt(float x, float y) {
        if (handlingSticker == null) {
            return Mode.NONE;
        }
        if (deleteIcon != null && deleteIcon.isHit(x, y, iconRadius)) return Mode.DELETE;
        if (flipIcon != null && flipIcon.isHit(x, y, iconRadius)) return Mode.FLIP;
        if (zoomIcon != null && zoomIcon.isHit(x, y, iconRadius)) return Mode.ZOOM;
        return Mode.NONE;
    }

    /** The topmost sticker at the point, or null. */
    private Sticker stickerAt(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    private static float angle(float x1, float y1, float x2, float y2) {
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }
}
