/*
 * Reports a clicked entry to the registered listener by its int index.
 */
package com.rallaro.rallaro.inter;

public interface OnItemClickListener {
    /**
     * item点击
     */
    void setItemClickListener(int index);
}
