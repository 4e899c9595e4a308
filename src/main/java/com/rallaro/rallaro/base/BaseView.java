/*
 * View half of a screen contract, receiving its presenter through setPresenter.
 */
package com.rallaro.rallaro.base;

/**
 * View side of a screen contract: the presenter hands itself to the view when it is made.
 */
public interface BaseView<T> {

    void setPresenter(T presenter);
}
