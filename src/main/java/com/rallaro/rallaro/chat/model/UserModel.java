/*
 * Data-only class filled by the JSON parser. Only avatar has a setter, so every other field keeps
 * its parsed value and reads as null or 0 when the response leaves it out.
 */
package com.rallaro.rallaro.chat.model;

/**
 * One user of the contacts response (/v1/user/contact and the member lists): id, name, avatar path,
 * level as a numeric string, and is_shield (1 = blocked by me). The avatar can be replaced after
 * parsing, to make a relative path absolute.
 */
public class UserModel {
    private String id;
    private String uname;
    private String avatar;
    private String glevel;
    private int is_shield;

    public String getId() {
        return id;
    }

    public String getUname() {
        return uname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGlevel() {
        return glevel;
    }

    public int getIs_shield() {
        return is_shield;
    }
}
