/*
 * Payload-free callback signalling that an upload succeeded or failed.
 */
package com.rallaro.rallaro.inter;

public interface UploadCallBack {
    public void success();
    public void fail();
}
