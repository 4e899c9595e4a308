/*
 * One user in search results: id, avatar, user name and glevel strings plus an int is_sayhello
 * flag. Avatar is the only field with a setter; the rest are read through getters.
 */
package com.rallaro.rallaro.chat.beans;

public class SearchUser {
    private String id;
    private String avatar;
    private String uname;
    private String glevel;
    private int is_sayhello;

    public int getIs_sayhello() {
        return is_sayhello;
    }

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
