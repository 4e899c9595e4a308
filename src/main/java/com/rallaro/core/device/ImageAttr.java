/*
 * Plain holder of three ints with no checks on their values. CameraLauncher reads srcType and
 * encodingType only as "1 or anything else", so for example encodingType 2 yields JPEG.
 */
package com.rallaro.core.device;

/** What CameraLauncher is asked for: source (0 library, 1 camera), encoding (0 JPEG, 1 PNG), destination (0 Base64). */
public class ImageAttr {
    private int srcType;
    private int encodingType;
    private int destType;

    public int getSrcType() { return srcType; }

    public void setSrcType(int srcType) { this.srcType = srcType; }

    public int getEncodingType() { return encodingType; }

    public void setEncodingType(int encodingType) { this.encodingType = encodingType; }

    public int getDestType() { return destType; }

    public void setDestType(int destType) { this.destType = destType; }
}
