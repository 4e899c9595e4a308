/*
 * Shared base of the result types: an int status code, two message strings, a time string and an
 * error string.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean;

import java.io.Serializable;

public class BaseResult implements Serializable {

	public int code;
	public String msg;
	public String message;
	public String time;
	public String error;
}
