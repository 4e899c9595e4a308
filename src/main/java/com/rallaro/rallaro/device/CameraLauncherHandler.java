/*
 * Callback for a camera operation: error reports a message, success an image path.
 */
package com.rallaro.rallaro.device;

public interface CameraLauncherHandler {

    void error(String errMsg);

    void success(String imagePath);

}
