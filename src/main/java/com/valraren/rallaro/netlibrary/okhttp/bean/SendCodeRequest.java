/*
 * Request with an int country code, a login type and a login name.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean;

public class SendCodeRequest {

    public int country_code;
    public int login_type;
    public String login_name;
}
