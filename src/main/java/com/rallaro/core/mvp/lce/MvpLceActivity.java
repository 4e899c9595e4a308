/*
 * Base for MVP activities that load one model. It leaves loading and content display empty for
 * subclasses to override and shows errors as a long toast.
 */
package com.rallaro.core.mvp.lce;

import android.view.View;
import android.widget.Toast;

import com.rallaro.core.mvp.MvpActivity;
import com.rallaro.core.mvp.MvpPresenter;

/**
 * An MVP activity showing one model: a failed load is told in a toast with its message.
 */
public abstract class MvpLceActivity<CV extends View, M, V extends MvpLceView<M>, P extends MvpPresenter<V>>
        extends MvpActivity<V, P> implements MvpLceView<M> {

    @Override
    public void showLoading(boolean pullToRefresh) {
    }

    @Override
    public void showContent() {
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        // The toast shows only getMessage; for a ServerRefusal that is the server's text.
        Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
    }
}
