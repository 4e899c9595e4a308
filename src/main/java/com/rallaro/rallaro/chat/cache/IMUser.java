/*
 * Realm-persisted user with nickname, avatar and userId. It has no primary key, so each saved copy
 * becomes a separate row; userId can be set but has no getter.
 */
package com.rallaro.rallaro.chat.cache;

import io.realm.RealmObject;

public class IMUser extends RealmObject {
    private String nickname;
    private String avatar;
    private String userId;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
