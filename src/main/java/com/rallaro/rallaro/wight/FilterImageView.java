/*
 * Recolors an image view on horizontal flings, stepping through nine entries held in three
 * parallel arrays that share the position index. All touches go to a GestureDetector, which turns
 * them into click, long-click and fling callbacks. Each fling applies the entry at the current
 * position, saves the matching theme string through SharedDataUtil and logs an analytics event.
 * setTheme applies the entry for a given saved string. How a color is applied depends on the
 * remove flag and on whether a drawable is set.
 */
package com.rallaro.rallaro.wight;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.inter.FitColorChangeListener;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedDataUtil;

public class FilterImageView extends ImageView implements GestureDetector.OnGestureListener {
    private GestureDetector mGestureDetector;
    private Context context;
    /**
     * Used as a multiply filter when the view shows a drawable. Its length of 9 sets the wrap
     * bounds for position.
     */
    private Integer[] colors = new Integer[]{
            getResources().getColor(R.color.bg_01),
            getResources().getColor(R.color.bg_02),
            getResources().getColor(R.color.bg_03),
            getResources().getColor(R.color.bg_04),
            getResources().getColor(R.color.bg_05),
            getResources().getColor(R.color.bg_06),
            getResources().getColor(R.color.bg_07),
            getResources().getColor(R.color.bg_08),
            getResources().getColor(R.color.bg_09)};

    /**
     * Used when there is no drawable or when remove is true.
     */
    private Integer[] fitColor = new Integer[]{
            getResources().getColor(R.color.bg_001),
            getResources().getColor(R.color.bg_002),
            getResources().getColor(R.color.bg_003),
            getResources().getColor(R.color.bg_004),
            getResources().getColor(R.color.bg_005),
            getResources().getColor(R.color.bg_006),
            getResources().getColor(R.color.bg_007),
            getResources().getColor(R.color.bg_008),
            getResources().getColor(R.color.bg_009)};
    /**
     * Index into colors, fitColor and themes, always kept between 0 and 8 by onFling.
     */
    private int position = 0;
    private FitColorChangeListener listener;

    public interface OnClickBird {
    }

    /**
     * When true, colors go to the listener instead of being drawn by this view.
     */
    private boolean remove;
    private String[] themes = new String[]{"#96cc92", "#9ecdc4", "#aab3e9",
            "#b7aae9", "#d6b3e1", "#e9aab9", "#d6b499", "#a7a08b", "#000000"};

    /**
     * This constructor creates the GestureDetector that onTouchEvent relies on.
     */
    public FilterImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        mGestureDetector = new GestureDetector(context, this);
    }

    public FilterImageView(Context context) {
        super(context);
        this.context = context;
        mGestureDetector = new GestureDetector(context, this);
    }

    private OnClickBird clickBird;

    public FilterImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        mGestureDetector = new GestureDetector(context, this);
    }

    public void setListener(FitColorChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {

        }
        // The detector decides the result. Because onDown returns true, the rest of each gesture
        // is delivered, which is needed for flings to be detected.
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Fires any click listener, since the detector consumes the touch events.
        performClick();
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        performLongClick();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // A rightward fling of more than 50 pixels applies the current entry, then steps position
        // back. For example, 3 becomes 2, and 0 wraps to 8.
        if (e2.getX() - e1.getX() > 50) {
            if (remove) {
                setFilter(fitColor[position]);
            } else {
                if (getDrawable() != null) {
                    setFilter(colors[position]);
                } else {
                    setFilter(fitColor[position]);
                }
            }
            // The theme saved is the one at position before it steps, so it matches the color just
            // applied.
            SharedDataUtil.setBgThemes(context, themes[position]);
            if (position > 0 && position <= colors.length - 1) {
                position--;
            } else {
                position = colors.length - 1;
            }
            MobclickAgent.onEvent(context, "Main_bg_color");
        } else if (e1.getX() - e2.getX() > 50) {
            if (remove) {
                setFilter(fitColor[position]);
            } else {
                if (getDrawable() != null) {
                    setFilter(colors[position]);
                } else {
                    setFilter(fitColor[position]);
                }
            }
            SharedDataUtil.setBgThemes(context, themes[position]);
            if (position < colors.length - 1) {
                position++;
            } else {
                position = 0;
            }
            MobclickAgent.onEvent(context, "Main_bg_color");
        }
        // Returning false leaves the fling unconsumed.
        return false;
    }

    /**
     * With a drawable, the MULTIPLY mode tints the image. Without one, the view's background
     * becomes the color. The invalidate call requests a redraw.
     */
    private void setFilter(int color) {
        Drawable drawable = getDrawable();
        if (remove) {
            listener.setColor(color);
        } else {
            if (drawable != null) {
                setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            } else {
                setBackgroundColor(color);
                invalidate();
            }
        }
    }

    /**
     * Matches theme against the themes array; at most one entry can match because all nine differ.
     * It does not move position, so the next fling still starts from the old index. A string that
     * is not in the array changes nothing, and a null theme throws NullPointerException.
     */
    public void setTheme(String theme) {
        for (int c = 0; c < themes.length; c++) {
            if (theme.equals(themes[c])) {
                if (getDrawable() != null) {
                    setFilter(colors[c]);
                } else {
                    setFilter(fitColor[c]);
                }
            }
        }
    }

    public void setClickBird(OnClickBird clickBird1) {
        this.clickBird = clickBird1;
    }

}
