/* Stand-in for leanchatlib, LeanCloud's chat module (a source module, never published), on the IM stand-in. */
package com.avoscloud.leanchatlib.model;

/** How a chat user is shown. */
public class UserInfo {
    private String username;
    private String avatarUrl;

    public String getUsername() { return username; }

    public void setUsername(String username) { this.username = username; }

    public String getAvatarUrl() { return avatarUrl; }

    public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
}
