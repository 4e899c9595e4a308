/*
 * initStack installs StackPageTransformer, which sets alpha, scale and translation from each
 * page's position (0 for the current page, 1 for the next and so on). Pages from 1 to stacked have
 * the pager's own sideways offset cancelled, and each is shrunk and pushed down a step further, so
 * they show beneath the front card. The constructors use DEFAULT_STACKED, and a later initStack
 * call replaces the transformer and page limit.
 */
package com.valraren.rallaro.widgetlibrary;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager whose pages lie as a stack of cards: the current card is in front, the next ones are
 * drawn behind it, each a little smaller and lower, and a swipe slides the front card away to show
 * the next. Its adapter is an ordinary pager adapter.
 */
public class FlippableStackView extends ViewPager {

    private static final int DEFAULT_STACKED = 3;
    /**
     * With the top pivot, card 1 is 0.94 high and shifted 0.09 down, so it spans 0.09 to 1.03 of
     * the page height and peeks 3% below the front card; card 2 peeks 6%.
     */
    private static final float SCALE_STEP = 0.06f;
    private static final float OFFSET_STEP = 0.09f;

    public FlippableStackView(Context context) {
        super(context);
        initStack(DEFAULT_STACKED);
    }

    public FlippableStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStack(DEFAULT_STACKED);
    }

    /**
     * Shows numberOfStacked cards behind the current one.
     */
    public void initStack(int numberOfStacked) {
        final int stacked = Math.max(1, numberOfStacked);
        // Pages beyond the offscreen limit are detached and cannot be drawn, so stacked + 1 pages
        // are kept on each side: 3 stacked gives a limit of 4.
        setOffscreenPageLimit(stacked + 1);
        // Reverse drawing order puts the current page over the ones that follow it.
        setPageTransformer(true, new StackPageTransformer(stacked));
    }

    private static class StackPageTransformer implements PageTransformer {
        private final int stacked;

        StackPageTransformer(int stacked) {
            this.stacked = stacked;
        }

        @Override
        public void transformPage(View page, float position) {
            int width = page.getWidth();
            int height = page.getHeight();
            page.setPivotX(width / 2f);
            // A top pivot shrinks each card toward its top edge, so the downward offset alone
            // decides how far it shows below.
            page.setPivotY(0);
            // Pages already past the front card are hidden.
            if (position < -1f) {
                page.setAlpha(0f);
            } else if (position <= 0f) {
                // The front card leaves to the left as the pager moves on, fading out.
                page.setAlpha(1f + position);
                page.setTranslationX(0f);
                page.setTranslationY(0f);
                page.setScaleX(1f);
                page.setScaleY(1f);
            } else if (position <= stacked) {
                // Cards behind stay in place instead of sliding in from the right.
                float scale = 1f - SCALE_STEP * position;
                page.setAlpha(1f - position / (stacked + 1f));
                // -width * position cancels the pager's own offset. With 3 stacked, position 1
                // gives scale 0.94 and alpha 0.75, position 2 gives 0.88 and 0.5, and position 3
                // gives 0.82 and 0.25.
                page.setTranslationX(-width * position);
                page.setTranslationY(height * OFFSET_STEP * position);
                page.setScaleX(scale);
                page.setScaleY(scale);
            } else {
                // Pages beyond the stack are invisible but already pinned in place, so they appear
                // where they belong once they enter the stack.
                page.setAlpha(0f);
                page.setTranslationX(-width * position);
            }
        }
    }
}
