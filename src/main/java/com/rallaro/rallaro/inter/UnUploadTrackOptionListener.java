/*
 * Callback for uploading, updating or deleting the track at a list position.
 */
package com.rallaro.rallaro.inter;

public interface UnUploadTrackOptionListener {
    void uploadTrack(int position);
    void updateTrack(int position);
    void deleteTrack(int position);
}
