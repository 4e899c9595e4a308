/*
 * Keeps the attached view through a WeakReference, and getView and isViewAttached read it.
 * detachView clears the reference, after which callbacks see no view.
 */
package com.rallaro.core.mvp;

import java.lang.ref.WeakReference;

/**
 * Keeps the attached view weakly, so a presenter that outlives its screen does not hold it.
 */
public class MvpBasePresenter<V extends MvpView> implements MvpPresenter<V> {

    private WeakReference<V> viewRef;

    @Override
    public void attachView(V view) {
        viewRef = new WeakReference<V>(view);
    }

    public V getView() {
        // Null before attachView, after detachView, or once the view has been garbage collected.
        return viewRef == null ? null : viewRef.get();
    }

    public boolean isViewAttached() {
        return getView() != null;
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Detaching twice, or before any attach, does nothing; retainInstance is not used.
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }
}
