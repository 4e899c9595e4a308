/* Stand-in for leanchatlib, LeanCloud's chat module (a source module, never published), on the IM stand-in. */
package com.avoscloud.leanchatlib.model;

/** A conversation the current user has, as the rooms table keeps it. */
public class Room {
    private String convid;
    private String userId;
    private String userName;
    private String avatar;
    private int type;

    public Room(String convid, String userId, String userName, String avatar, int type) {
        this.convid = convid;
        this.userId = userId;
        this.userName = userName;
        this.avatar = avatar;
        this.type = type;
    }

    public String getConvid() { return convid; }

    public String getUserId() { return userId; }

    public String getUserName() { return userName; }

    public String getAvatar() { return avatar; }

    public int getType() { return type; }
}
