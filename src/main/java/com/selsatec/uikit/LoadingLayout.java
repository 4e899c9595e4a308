/*
 * A FrameLayout that shows one of three state views (loading, failed or empty) on top of its
 * children, each inflated from a layout resource named in XML attributes. The resource ids are
 * read once at construction. Each state view is inflated and added centered the first time it is
 * requested, and after that it is only switched between VISIBLE and GONE. Each public show method
 * first hides the other two state views and then shows its own.
 */
package com.selsatec.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * @description: 加载布局
 */
public class LoadingLayout extends FrameLayout {
    private LayoutInflater inflater;
    /**
     * Each container stays null until its state is first shown, so a state that is never shown is
     * never inflated.
     */
    private View loadingContainer;
    private View failedContainer;
    private View emptyContainer;
    /**
     * Layout resource ids for the three state views; -1 means the attribute was absent, and
     * showing that state then throws IllegalStateException.
     */
    private int loadingId;
    private int failedId;
    private int emptyId;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read only outside the layout editor preview; in the preview the ids keep
        // their default and the inflater stays unset.
        if (!isInEditMode()) {
            init(context, attrs, defStyleAttr);
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        inflater = LayoutInflater.from(context);
        // Values missing from the XML fall back to DefaultLoadingLayoutStyle, which is passed as
        // the default style resource.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LoadingLayout, 0, R.style.DefaultLoadingLayoutStyle);
        loadingId = typedArray.getResourceId(R.styleable.LoadingLayout_loading_content, -1);
        failedId = typedArray.getResourceId(R.styleable.LoadingLayout_failed_content, -1);
        emptyId = typedArray.getResourceId(R.styleable.LoadingLayout_empty_content, -1);
        typedArray.recycle();
    }

    private void showLoadingView() {
        if (loadingContainer == null) {
            if (loadingId == -1)
                throw new IllegalStateException("must specify loadingId");
            // Inflating against this layout without attaching gives the view FrameLayout layout
            // params built from its root attributes; the cast below needs these, and they are then
            // set to centered gravity.
            loadingContainer = inflater.inflate(loadingId, this, false);
            LayoutParams layoutParams = (LayoutParams) loadingContainer.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER;
            addView(loadingContainer, layoutParams);
        } else loadingContainer.setVisibility(View.VISIBLE);
    }

    private void showFailedView() {
        if (failedContainer == null) {
            if (failedId == -1) throw new IllegalStateException("must specify failedId");
            failedContainer = inflater.inflate(failedId, this, false);
            LayoutParams layoutParams = (LayoutParams) failedContainer.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER;
            addView(failedContainer, layoutParams);
        } else failedContainer.setVisibility(View.VISIBLE);
    }

    private void showEmptyView() {
        if (emptyContainer == null) {
            if (emptyId == -1) throw new IllegalStateException("must specify emptyId");
            emptyContainer = inflater.inflate(emptyId, this, false);
            LayoutParams layoutParams = (LayoutParams) emptyContainer.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER;
            addView(emptyContainer, layoutParams);
        } else emptyContainer.setVisibility(View.VISIBLE);
    }

    private void hideLoadingView() {
        // Hiding does nothing when the view was never inflated or is already GONE.
        if (loadingContainer != null && loadingContainer.getVisibility() != View.GONE) {
            loadingContainer.setVisibility(View.GONE);
        }
    }

    private void hideEmptyView() {
        if (emptyContainer != null && emptyContainer.getVisibility() != View.GONE) {
            emptyContainer.setVisibility(View.GONE);
        }
    }

    private void hideFailedView() {
        if (failedContainer != null && failedContainer.getVisibility() != View.GONE) {
            failedContainer.setVisibility(View.GONE);
        }
    }

    private void setContentVisibility(boolean visibility) {

    }

    /**
     * The other state views are hidden before this one is shown, so at most one of the three is
     * visible after the call.
     */
    public void showLoading() {
        hideEmptyView();
        hideFailedView();
        showLoadingView();
        setContentVisibility(false);
    }

    public void showFailed() {
        hideLoadingView();
        hideEmptyView();
        showFailedView();
        setContentVisibility(false);
    }

    public void showEmpty() {
        hideLoadingView();
        hideFailedView();
        showEmptyView();
        setContentVisibility(false);
    }
}
