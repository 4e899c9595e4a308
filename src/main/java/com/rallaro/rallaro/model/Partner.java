/*
 * Holds a partner's id, user name, avatar and phone as strings exactly as received. No field has a
 * default, so any of them is null until it is set.
 */
package com.rallaro.rallaro.model;

/** A partner who joined a topic (r=topic/getinfo). */
public class Partner {
    private String id;
    private String uname;
    private String avatar;
    private String phone;

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getUname() { return uname; }

    public void setUname(String uname) { this.uname = uname; }

    public String getAvatar() { return avatar; }

    public void setAvatar(String avatar) { this.avatar = avatar; }

    public String getPhone() { return phone; }

    public void setPhone(String phone) { this.phone = phone; }

}
