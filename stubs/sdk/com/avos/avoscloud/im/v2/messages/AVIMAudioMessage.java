/* Stand-in for the LeanCloud IM v2 SDK (not available here): an in-memory IM inside the process. */
package com.avos.avoscloud.im.v2.messages;

import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.IOException;

public class AVIMAudioMessage extends AVIMFileMessage {

    private final double duration;

    public AVIMAudioMessage(File localFile) throws IOException {
        super(localFile);
        duration = readDuration(localFile);
    }

    /** Length of the clip in seconds; 0 when the file can't be read as audio. */
    public double getDuration() {
        return duration;
    }

    private static double readDuration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 0 : Long.parseLong(ms) / 1000.0;
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
