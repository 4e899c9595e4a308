/*
 * Serializable login payload: login type, login name, user name, code and an installation id.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean;

import java.io.Serializable;

public class LoginRequest implements Serializable {

    public int login_type;
    public String login_name;
    public String uname;
    public String code;
    public String installationId;

}
