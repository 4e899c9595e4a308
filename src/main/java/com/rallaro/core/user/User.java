/*
 * Holds the signed-in user as public fields named after the server's answer keys, readable
 * directly or through getters; only the avatar has a setter.
 */
package com.rallaro.core.user;

/** The signed-in user of the older app, as r=user/login and r=user/getinfo answer it. */
public class User {
    public long uid;
    public String phone;
    public String uname;
    public String avatar;
    public String clientKey;
    public String birthday;
    public String home;
    /**
     * Starts at -1 rather than 0, so a user whose gender was never filled in can be told apart
     * from one whose gender is 0.
     */
    public int gender = -1;
    public String regtime;
    public int topic_count;
    public int parters_count;

    public long getUid() { return uid; }

    public String getPhone() { return phone; }

    public String getUname() { return uname; }

    public String getAvatar() { return avatar; }

    public void setAvatar(String avatar) { this.avatar = avatar; }

    public String getBirthday() { return birthday; }

    public String getHome() { return home; }

    public int getGender() { return gender; }

    public String getRegtime() { return regtime; }

    public int getTopic_count() { return topic_count; }

    public int getParters_count() { return parters_count; }
}
