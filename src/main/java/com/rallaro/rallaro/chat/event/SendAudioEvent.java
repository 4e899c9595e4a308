/*
 * Carries one File reference given at construction; the file itself is never read here.
 */
package com.rallaro.rallaro.chat.event;

import java.io.File;

public class SendAudioEvent {

    public File audioFile;

    public SendAudioEvent(File audioFile) {
        this.audioFile = audioFile;
    }
}
