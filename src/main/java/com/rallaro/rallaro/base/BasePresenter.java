/*
 * Presenter half of a screen contract; the view calls start().
 */
package com.rallaro.rallaro.base;

/**
 * Presenter side of a screen contract: the view calls start() once it is ready for data.
 */
public interface BasePresenter {

    void start();
}
