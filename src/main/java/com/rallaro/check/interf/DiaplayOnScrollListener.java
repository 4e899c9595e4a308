/*
 * Callback interface with two no-argument methods, onActionDown and onActionUp.
 */
package com.rallaro.check.interf;

public interface DiaplayOnScrollListener {
    void onActionDown();
    void onActionUp();
}
