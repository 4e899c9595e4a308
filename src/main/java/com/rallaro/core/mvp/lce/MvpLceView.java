/*
 * View with loading, content and error states for data of type M, with pull-to-refresh flags.
 */
package com.rallaro.core.mvp.lce;

import com.rallaro.core.mvp.MvpView;

public interface MvpLceView<M> extends MvpView {

    void showLoading(boolean pullToRefresh);

    void showContent();

    void showError(Throwable e, boolean pullToRefresh);

    void setData(M data);

    void loadData(boolean pullToRefresh);

}
