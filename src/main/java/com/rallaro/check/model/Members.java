/*
 * Read-only id, uname and avatar strings with no setters. Here the id is a String, not an int as
 * in GroupCash.
 */
package com.rallaro.check.model;

import java.io.Serializable;

/**
 * A member of the group: user id, nickname and avatar URL.
 */
public class Members implements Serializable {
    private String id;
    private String uname;
    private String avatar;

    public String getId() {
        return id;
    }

    public String getUname() {
        return uname;
    }

    public String getAvatar() {
        return avatar;
    }
}
