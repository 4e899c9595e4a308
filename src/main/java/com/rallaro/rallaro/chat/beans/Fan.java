/*
 * Holds one fan entry: id, user name, glevel and avatar as strings, read through getters; only the
 * avatar can be replaced after creation.
 */
package com.rallaro.rallaro.chat.beans;

public class Fan {
    private String id;
    private String uname;
    private String glevel;
    private String avatar;

    public String getId() {
        return id;
    }

    public String getUname() {
        return uname;
    }

    public String getGlevel() {
        return glevel;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
