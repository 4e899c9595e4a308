/*
 * Callbacks for a captured or picked image passed as a string.
 */
package com.rallaro.core.device;

public interface CameraLauncherHandler {

    void success(String imageStr);

    void error(String imageStr);

}
