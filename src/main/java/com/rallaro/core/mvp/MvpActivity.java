/*
 * Base activity that is also its own MVP view. onCreate runs injection first, then creates the
 * presenter and attaches this activity to it. onDestroy detaches the presenter again.
 */
package com.rallaro.core.mvp;

import android.os.Bundle;

import com.rallaro.core.base.CoreActivity;

/**
 * An activity that is its own MVP view: its dependencies are injected first, then the presenter
 * it creates is attached to it until the activity is destroyed.
 */
public abstract class MvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends CoreActivity
        implements MvpView {

    protected P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes before createPresenter, so createPresenter can rely on injected fields.
        // By default it injects nothing, so mPicasso stays null.
        injectDependencies();
        presenter = createPresenter();
        presenter.attachView(getMvpView());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is set in onCreate, so it is non-null here whenever onCreate has completed.
        presenter.detachView(false);
    }

    protected void injectDependencies() {
    }

    public abstract P createPresenter();

    @SuppressWarnings("unchecked")
    public V getMvpView() {
        return (V) this;
    }
}
