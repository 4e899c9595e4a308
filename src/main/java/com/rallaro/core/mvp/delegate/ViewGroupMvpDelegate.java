/*
 * Declares window attach and detach hooks for a view group, typed by view and presenter.
 */
package com.rallaro.core.mvp.delegate;

import com.rallaro.core.mvp.MvpPresenter;
import com.rallaro.core.mvp.MvpView;

public interface ViewGroupMvpDelegate<V extends MvpView, P extends MvpPresenter<V>> {

    void onAttachedToWindow();

    void onDetachedFromWindow();
}
