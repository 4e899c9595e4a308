/*
 * Single-method callback asking the receiver to refresh its content.
 */
package com.rallaro.rallaro.inter;

public interface RefreshListener {
    public void refresh();
}
