/*
 * Reports soft-keyboard events by watching its own height through onSizeChanged. It keeps a
 * running full height, whether the keyboard is up, and the keyboard's last height. Every height
 * change is compared with that full height. When an event is found, report posts it to the main
 * thread, where the listener set at that moment receives it.
 */
package com.selsatec.uikit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

/**
 * Vertical layout for a window that resizes with the soft keyboard: its own height changes tell
 * the keyboard's state. Shrinking by more than a keyboard's minimum height below the tallest height
 * seen is a keyboard popping up, growing back is the keyboard closing, and other changes while it
 * is up are changes of its height. Each report carries the keyboard's height in pixels and is
 * posted, so listeners may change the layout.
 */
public class ResizeLayout extends LinearLayout {

    public interface OnResizeListener {
        void OnSoftPop(int height);

        void OnSoftClose(int height);

        void OnSoftChangeHeight(int height);
    }

    private OnResizeListener listener;
    private int fullHeight;
    private boolean keyboardShown;
    private int keyboardHeight;
    /**
     * 100 dp in pixels, e.g. 300 px at a density of 3; smaller drops in height are not taken for a
     * keyboard.
     */
    private final int minKeyboardHeight;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ResizeLayout(Context context) {
        this(context, null);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        minKeyboardHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
                context.getResources().getDisplayMetrics());
    }

    public void setOnResizeListener(OnResizeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldw == 0 || oldh == 0 || w != oldw) {
            // First layout or a rotation: a new full height, nothing to report.
            fullHeight = h;
            keyboardShown = false;
            return;
        }
        if (!keyboardShown) {
            // Taking oldh as well keeps the height from before the first shrink: going from 1800
            // to 1000 still leaves fullHeight at 1800.
            fullHeight = Math.max(fullHeight, Math.max(h, oldh));
        }
        int hidden = fullHeight - h;
        // Example with a 300 px minimum and a full height of 1800: h 1000 gives hidden 800,
        // reported as a pop of 800; a later h of 950 gives 850, a height change; h back to 1800
        // gives 0, a close reporting 850.
        if (hidden > minKeyboardHeight) {
            if (!keyboardShown) {
                keyboardShown = true;
                keyboardHeight = hidden;
                report(0, hidden);
            } else if (hidden != keyboardHeight) {
                keyboardHeight = hidden;
                report(2, hidden);
            }
        } else if (keyboardShown) {
            keyboardShown = false;
            // The close reports the last known keyboard height, not the current hidden amount,
            // which is small by then.
            int closed = keyboardHeight;
            keyboardHeight = 0;
            fullHeight = Math.max(fullHeight, h);
            report(1, closed);
        } else {
            fullHeight = Math.max(fullHeight, h);
        }
    }

    /**
     * what is 0 for a pop, 1 for a close and anything else for a height change. The listener field
     * is read only when the posted runnable runs, so clearing it before then drops pending
     * reports.
     */
    private void report(final int what, final int height) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (what == 0) {
                    listener.OnSoftPop(height);
                } else if (what == 1) {
                    listener.OnSoftClose(height);
                } else {
                    listener.OnSoftChangeHeight(height);
                }
            }
        });
    }
}
