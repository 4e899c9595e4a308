/*
 * Batch request body: three String fields and an int validate, with no Serializable marker.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean.track;

public class TrackBatchRequest {
    public String data;
    public String extra;
    public String file;
    public int  validate;
}
