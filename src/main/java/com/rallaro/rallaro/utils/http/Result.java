/*
 * Plain holder of the answer envelope; code and msg can be set, ts only read.
 */
package com.rallaro.rallaro.utils.http;

/** The envelope of the older app's answers: code 0 is success, msg says why not. */
public class Result {
    private int code;
    private String msg;
    private String ts;

    public int getCode() { return code; }

    public void setCode(int code) { this.code = code; }

    public String getMsg() { return msg; }

    public void setMsg(String msg) { this.msg = msg; }

    public String getTs() { return ts; }
}
