/* Stand-in for TuSDK (not available here): an image of the device's photo album. */
package org.lasque.tusdk.core.utils.sqllite;

public class ImageSqlInfo {
    /** Path of the image file. */
    public String path;

    @Override
    public String toString() {
        return "ImageSqlInfo{path=" + path + "}";
    }
}
