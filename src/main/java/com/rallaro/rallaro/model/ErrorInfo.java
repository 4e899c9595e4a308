/*
 * Carries an error code, message and ts value, mapped to the JSON keys "code", "msg" and "ts",
 * with defaults of 0 and empty strings.
 */
package com.rallaro.rallaro.model;

import com.google.gson.annotations.SerializedName;

public class ErrorInfo {
	@SerializedName("code")
	public int errorcode = 0;
	@SerializedName("msg")
	public String errormsg = "";
	public String ts = "";

	public ErrorInfo() {
	}

	public ErrorInfo(int code, String msg) {
		errorcode = code;
		errormsg = msg;
	}
	

	@Override
	public String toString() {
		return "ErrorInfo [errorCode=" + errorcode + ", errorMsg=" + errormsg
				+ ", ts=" + ts + "]";
	}
}
