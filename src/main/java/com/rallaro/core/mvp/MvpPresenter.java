/*
 * Presenter contract typed by its view, with attach and detach hooks.
 */
package com.rallaro.core.mvp;

public interface MvpPresenter<V extends MvpView> {

    void attachView(V view);

    void detachView(boolean retainInstance);

}
