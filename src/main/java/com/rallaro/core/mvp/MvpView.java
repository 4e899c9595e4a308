package com.rallaro.core.mvp;

/**
 * contract between View and Presenter
 */

public interface MvpView {

}
