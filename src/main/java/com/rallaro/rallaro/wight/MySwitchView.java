/*
 * Keeps a single boolean state, drawn as a rounded track with a white thumb at one end. A down
 * followed by an up inside the bounds becomes performClick. performClick either hands the decision
 * to the listener or flips the state itself. The listener receives the view so it can call
 * toggleSwitch once it accepts; until then, the switch keeps its old position.
 */
package com.rallaro.rallaro.wight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off switch. A tap asks the OnStateChangedListener (toggleToOn when it is off, toggleToOff
 * when it is on), which moves it with toggleSwitch; without a listener a tap moves it at once.
 * setOpened sets the state without asking anyone.
 */
public class MySwitchView extends View {

    public interface OnStateChangedListener {
        void toggleToOn(MySwitchView view);

        void toggleToOff(MySwitchView view);
    }

    private boolean opened;
    private OnStateChangedListener listener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private final float density;
    private int colorOn = Color.parseColor("#4CD964");
    private int colorOff = Color.parseColor("#E5E5E5");

    public MySwitchView(Context context) {
        this(context, null);
    }

    public MySwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MySwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        setClickable(true);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the state as it is now (no listener call).
     */
    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * Moves the switch to open or closed (what the listener calls once it agrees).
     */
    public void toggleSwitch(boolean open) {
        this.opened = open;
        invalidate();
    }

    @Override
    public boolean performClick() {
        // Calling super keeps click listeners and accessibility click events working alongside the
        // toggle.
        super.performClick();
        // When a listener is set, nothing changes here. The state moves only if the listener calls
        // toggleSwitch or setOpened.
        if (listener != null) {
            if (opened) {
                listener.toggleToOff(this);
            } else {
                listener.toggleToOn(this);
            }
        } else {
            toggleSwitch(!opened);
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled switch returns false, so it consumes no touches and the parent gets them.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on down is needed to receive the later move and up events of the
                // same gesture.
                return true;
            case MotionEvent.ACTION_UP:
                float x = event.getX();
                float y = event.getY();
                // An up outside the view, after the finger has slid off, is consumed but does not
                // count as a tap.
                if (x >= 0 && x <= getWidth() && y >= 0 && y <= getHeight()) {
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size is 52 by 30 dp, unless the parent fixes or limits it.
        int w = resolveSize((int) (52 * density), widthMeasureSpec);
        int h = resolveSize((int) (30 * density), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float r = h / 2f;
        track.set(left, top, left + w, top + h);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(opened ? colorOn : colorOff);
        canvas.drawRoundRect(track, r, r, paint);
        float inset = 2 * density;
        float thumbR = r - inset;
        // The thumb centre sits one track radius in from whichever end it is at. Its radius is 2
        // dp smaller than the track's, which leaves an even 2 dp border of track colour all around
        // it.
        float cx = opened ? left + w - r : left + r;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + r, thumbR, paint);
    }
}
