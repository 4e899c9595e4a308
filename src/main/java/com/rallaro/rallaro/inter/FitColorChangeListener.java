/*
 * Callback that passes a newly chosen color as an int value.
 */
package com.rallaro.rallaro.inter;

public interface FitColorChangeListener {
    void setColor(int color);
}
