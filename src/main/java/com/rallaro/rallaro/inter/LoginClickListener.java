/*
 * Callback fired by a send-code click with the phone string and an int time value.
 */
package com.rallaro.rallaro.inter;

public interface LoginClickListener {
    public void SendCodeClick(String phone,int time);
}
