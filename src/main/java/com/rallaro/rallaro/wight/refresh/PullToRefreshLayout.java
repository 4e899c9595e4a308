/*
 * Moves its single content child with the finger and uses a small state machine to decide when a
 * refresh or a load starts. dispatchTouchEvent sees every event before the children, updates
 * pullDownY or pullUpY against growing resistance, and picks the state from how far the content is
 * pulled. requestLayout then has onLayout place the header just above the shifted content and the
 * footer just below it. On release the pending state becomes REFRESHING or LOADING, the listener
 * is told, and animateBack slides the content to its rest position; the caller's finish method
 * later resets it and slides it flush.
 */
package com.rallaro.rallaro.wight.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.valraren.rallaro.widgetlibrary.pulltorefresh.Pullable;

/**
 * Pull-to-refresh container. Its content is the one child given in the layout (usually a
 * {@link PullListView}); the layout adds a refresh header above it and a load-more footer below.
 * Pulling the content down past the header's height and letting go starts a refresh
 * ({@link OnRefreshListener#onRefresh}), pulling it up past the footer's height a load
 * ({@link OnRefreshListener#onLoadMore}); the caller ends them with {@link #refreshFinish} /
 * {@link #loadMoreFinish}, which show the result for a moment and slide the header or footer
 * away. Hiding the footer ({@link #getRefreshFooterView()}) turns loading more off.
 */
public class PullToRefreshLayout extends ViewGroup {

    /**
     * One state covers both header and footer, so a refresh and a load never run at once; DONE
     * lasts while the result text shows and ignores moves.
     */
    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;
    private static final int DONE = 5;

    /** How long the result text stays before the header or footer goes away. */
    private static final long RESULT_SHOW_TIME = 800;
    /**
     * Length in milliseconds of each slide made by animateBack.
     */
    private static final long BACK_DURATION = 250;

    private int state = INIT;
    /**
     * May be null; the states still advance, and a refresh or load then stays open until its
     * finish method is called.
     */
    private OnRefreshListener listener;

    /** Offset of the content: positive while pulled down, negative while pulled up. */
    private float pullDownY = 0;
    /**
     * Zero or negative; the move handling never starts one offset while the other is non-zero, so
     * onLayout can simply add the two.
     */
    private float pullUpY = 0;
    /**
     * Y of the previous event, so each move adds only the change since then.
     */
    private float lastY;
    /** Events of a second finger are ignored until the next move. */
    private boolean skipMove;
    /** The touch is moving the content, and the children got a cancel. */
    private boolean dragging;

    private LinearLayout headView;
    private TextView headText;
    private ProgressBar headProgress;
    private LinearLayout footView;
    private TextView footText;
    private ProgressBar footProgress;
    private View content;
    private ValueAnimator backAnimator;

    public PullToRefreshLayout(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        headView = makeBar(context);
        // The casts rely on makeBar adding the progress bar first and the text second.
        headProgress = (ProgressBar) headView.getChildAt(0);
        headText = (TextView) headView.getChildAt(1);
        footView = makeBar(context);
        footProgress = (ProgressBar) footView.getChildAt(0);
        footText = (TextView) footView.getChildAt(1);
        // Added in the constructor, so children inflated from the layout come after them;
        // getContentView tells them apart by identity, not by index.
        addView(headView);
        addView(footView);
        showState(INIT);
    }

    private LinearLayout makeBar(Context context) {
        int pad = dp(16);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER);
        bar.setPadding(pad, pad, pad, pad);
        bar.setMinimumHeight(dp(60));
        ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progress.setIndeterminate(true);
        progress.setVisibility(GONE);
        bar.addView(progress, new LinearLayout.LayoutParams(dp(20), dp(20)));
        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = dp(8);
        bar.addView(text, lp);
        bar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return bar;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 60dp at density 2.625 is 157.5, and adding 0.5 before
        // truncating gives 158.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** The load-more footer: callers hide it when there is nothing more to load. */
    public View getRefreshFooterView() {
        // canPullUp checks this view's visibility, so any value other than VISIBLE stops pulling
        // up.
        return footView;
    }

    /**
     * Ends a refresh: shows whether it succeeded, then slides the header away.
     */
    public void refreshFinish(boolean success) {
        // Returns early when no refresh is running and the content isn't pulled down, resetting
        // the texts first unless a load is running or pending, since INIT also resets the footer
        // text.
        if (state != REFRESHING && pullDownY <= 0) {
            if (state != LOADING && state != RELEASE_TO_LOAD) {
                showState(INIT);
            }
            return;
        }
        headProgress.setVisibility(GONE);
        headText.setText(success ? R.string.ptr_refresh_succeed : R.string.ptr_refresh_fail);
        // DONE makes moves ignored, so the header can't be dragged while the result shows.
        state = DONE;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // The state must go to INIT before animateBack, because in REFRESHING the slide
                // would stop at the header's height instead of hiding it.
                showState(INIT);
                animateBack();
            }
        }, RESULT_SHOW_TIME);
    }

    /**
     * Ends a load: shows whether it succeeded, then slides the footer away.
     */
    public void loadMoreFinish(boolean success) {
        // Mirrors refreshFinish for the footer: it ends only a running load or content that is
        // still pulled up, and leaves the texts alone while a refresh is running or pending.
        if (state != LOADING && pullUpY >= 0) {
            if (state != REFRESHING && state != RELEASE_TO_REFRESH) {
                showState(INIT);
            }
            return;
        }
        footProgress.setVisibility(GONE);
        footText.setText(success ? R.string.ptr_load_succeed : R.string.ptr_load_fail);
        state = DONE;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showState(INIT);
                animateBack();
            }
        }, RESULT_SHOW_TIME);
    }

    private void showState(int newState) {
        // Only INIT touches both bars; each other state changes one bar and leaves the other as it
        // is.
        state = newState;
        switch (newState) {
            case INIT:
                headProgress.setVisibility(GONE);
                headText.setText(R.string.ptr_pull_to_refresh);
                footProgress.setVisibility(GONE);
                footText.setText(R.string.ptr_pull_up_to_load);
                break;
            case RELEASE_TO_REFRESH:
                headText.setText(R.string.ptr_release_to_refresh);
                break;
            case REFRESHING:
                headProgress.setVisibility(VISIBLE);
                headText.setText(R.string.ptr_refreshing);
                break;
            case RELEASE_TO_LOAD:
                footText.setText(R.string.ptr_release_to_load);
                break;
            case LOADING:
                footProgress.setVisibility(VISIBLE);
                footText.setText(R.string.ptr_loading);
                break;
            default:
                break;
        }
    }

    private View getContentView() {
        // Searches again when nothing is cached or the cached child was removed; the result stays
        // null if only the header and footer are present.
        if (content == null || content.getParent() != this) {
            content = null;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != headView && child != footView) {
                    content = child;
                    break;
                }
            }
        }
        return content;
    }

    private boolean canPullDown() {
        View v = getContentView();
        if (v == null) {
            return false;
        }
        if (v instanceof Pullable) {
            return ((Pullable) v).canPullDown();
        }
        // Content that isn't Pullable may be pulled down when it can't scroll further up.
        return !v.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        View v = getContentView();
        if (v == null || footView.getVisibility() != VISIBLE) {
            return false;
        }
        if (v instanceof Pullable) {
            return ((Pullable) v).canPullUp();
        }
        return !v.canScrollVertically(1);
    }

    private int headHeight() {
        // The 60dp floor gives a usable threshold even before the bar has been measured.
        return Math.max(headView.getMeasuredHeight(), dp(60));
    }

    private int footHeight() {
        return Math.max(footView.getMeasuredHeight(), dp(60));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Overriding dispatch rather than interception keeps the offsets updated even while a
        // child is handling the touch.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                skipMove = false;
                dragging = false;
                // Cancelling leaves the offsets at the animator's last value, so the new touch
                // picks up the content where it is.
                if (backAnimator != null && backAnimator.isRunning()) {
                    backAnimator.cancel();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // getY reads pointer index 0, which can belong to a different finger after
                // pointers come or go, so the next delta could jump and is dropped.
                skipMove = true;
                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                float dy = y - lastY;
                // lastY is updated before the skip, so later moves are measured from the new
                // position.
                lastY = y;
                if (skipMove) {
                    skipMove = false;
                    break;
                }
                if (state == DONE) {
                    break;
                }
                // Resistance is 2 at rest and grows without bound as the total pull nears this
                // view's height: with height 1000 and a 500 pull the angle is π/4, tan is 1, and
                // the content moves a quarter of the finger's travel. Math.max(1, ...) avoids
                // dividing by zero before the first measure.
                float resistance = 2 + 2 * (float) Math.tan(Math.PI / 2 / Math.max(1, getMeasuredHeight())
                        * (pullDownY + Math.abs(pullUpY)));
                boolean moved = false;
                // Keeps pulling down while the content is already pulled down; a new pull starts
                // only on a downward move with no pull-up, no running load and the content at its
                // top.
                if (pullDownY > 0 || (dy > 0 && pullUpY == 0 && state != LOADING && canPullDown())) {
                    // Clamped to 0..height, so moving back up stops at flush and can't turn into a
                    // pull-up within the same event.
                    pullDownY = Math.max(0, Math.min(getMeasuredHeight(), pullDownY + dy / resistance));
                    moved = true;
                    // During a refresh the content still moves, but the header keeps its
                    // refreshing text.
                    if (state != REFRESHING) {
                        // Past the header's height a release would refresh; below it the state
                        // falls back to INIT.
                        showState(pullDownY > headHeight() ? RELEASE_TO_REFRESH : INIT);
                    }
                } else if (pullUpY < 0 || (dy < 0 && state != REFRESHING && canPullUp())) {
                    pullUpY = Math.min(0, Math.max(-getMeasuredHeight(), pullUpY + dy / resistance));
                    moved = true;
                    if (state != LOADING) {
                        showState(-pullUpY > footHeight() ? RELEASE_TO_LOAD : INIT);
                    }
                }
                if (moved) {
                    requestLayout();
                    // Once the content has moved more than 8 pixels, the children get one cancel
                    // so that a pressed row or a child's own scroll stops; after that they get no
                    // events until the gesture ends.
                    if (!dragging && (pullDownY + Math.abs(pullUpY)) > 8) {
                        dragging = true;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == RELEASE_TO_REFRESH) {
                    // The state is set before the listener runs, so a finish method called from
                    // inside onRefresh sees REFRESHING.
                    showState(REFRESHING);
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else if (state == RELEASE_TO_LOAD) {
                    showState(LOADING);
                    if (listener != null) {
                        listener.onLoadMore(this);
                    }
                }
                // Runs on every release: it settles a REFRESHING or LOADING pull at the bar's
                // height and returns any other pull to flush.
                animateBack();
                break;
            default:
                break;
        }
        // The UP or CANCEL that ends a drag is still kept from the children; dragging is then
        // cleared for the next gesture.
        if (dragging) {
            if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                dragging = false;
            }
            return true;
        }
        super.dispatchTouchEvent(ev);
        // Always true, so this layout keeps getting the rest of the gesture even when no child
        // takes it.
        return true;
    }

    /**
     * Slides the content to where it rests in the current state: the header's height while
     * refreshing, the footer's while loading, else flush.
     */
    private void animateBack() {
        final float fromDown = pullDownY;
        final float fromUp = pullUpY;
        // Resting never pulls further than the current offset: while refreshing with a 200 pixel
        // pull and a 160 pixel header the target is 160, and with a 100 pixel pull it stays at
        // 100.
        final float toDown = state == REFRESHING ? Math.min(fromDown, headHeight()) : 0;
        final float toUp = state == LOADING ? Math.max(fromUp, -footHeight()) : 0;
        if (fromDown == toDown && fromUp == toUp) {
            return;
        }
        if (backAnimator != null) {
            // Only one slide runs at a time, so two animators never write the offsets together.
            backAnimator.cancel();
        }
        backAnimator = ValueAnimator.ofFloat(0f, 1f);
        backAnimator.setDuration(BACK_DURATION);
        backAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                // Interpolates both offsets from the values captured at the start; each frame's
                // requestLayout has onLayout move the views.
                pullDownY = fromDown + (toDown - fromDown) * f;
                pullUpY = fromUp + (toUp - fromUp) * f;
                requestLayout();
            }
        });
        backAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size follows the content alone; the header and footer sit outside the bounds and
        // show only when the content is pulled.
        View v = getContentView();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int contentHeight = 0;
        int contentWidth = 0;
        if (v != null && v.getVisibility() != GONE) {
            // measureChild removes this view's padding from the specs given to the content.
            measureChild(v, widthMeasureSpec, heightMeasureSpec);
            contentHeight = v.getMeasuredHeight();
            contentWidth = v.getMeasuredWidth();
        }
        int w = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? width
                : resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int barWidth = MeasureSpec.makeMeasureSpec(Math.max(0, w - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        // An UNSPECIFIED height lets each bar take its natural height, which is at least its 60dp
        // minimum.
        int barHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        headView.measure(barWidth, barHeight);
        footView.measure(barWidth, barHeight);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int right = r - l - getPaddingRight();
        // At most one offset is non-zero, and the cast truncates their float sum to whole pixels.
        int offset = getPaddingTop() + (int) (pullDownY + pullUpY);
        // The header's bottom stays on the content's top edge, so at rest it lies above the
        // visible area and slides in as the content moves down.
        headView.layout(left, offset - headView.getMeasuredHeight(), right, offset);
        int contentBottom = offset;
        View v = getContentView();
        if (v != null && v.getVisibility() != GONE) {
            // The content keeps its measured size and is only shifted.
            v.layout(left, offset, left + v.getMeasuredWidth(), offset + v.getMeasuredHeight());
            contentBottom = offset + v.getMeasuredHeight();
        }
        // The footer follows the content's bottom and comes into view when a negative pull moves
        // the content up.
        footView.layout(left, contentBottom, right, contentBottom + footView.getMeasuredHeight());
    }

    /**
     * Told when the user has pulled far enough and let go.
     */
    public interface OnRefreshListener {
        /**
         * Called once per release past the header, with the state already REFRESHING; the header
         * stays open until refreshFinish is called.
         */
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        /**
         * Called once per release past the footer, with the state already LOADING; the footer
         * stays open until loadMoreFinish is called.
         */
        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
