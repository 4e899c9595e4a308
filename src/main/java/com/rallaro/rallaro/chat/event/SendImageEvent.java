/*
 * Carries a file path as a plain String; no check is made that it exists.
 */
package com.rallaro.rallaro.chat.event;

public class SendImageEvent {

    public String filePath;

    public SendImageEvent(String filePath) {
        this.filePath = filePath;
    }
}
