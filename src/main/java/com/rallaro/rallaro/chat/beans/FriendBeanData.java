/*
 * Pairs a list of UserModel friends with a list of Group records, both read through getters.
 */
package com.rallaro.rallaro.chat.beans;

import com.rallaro.rallaro.chat.model.UserModel;

import java.util.List;

public class FriendBeanData {
    private List<UserModel> friend;
    private List<Group> group;

    public List<UserModel> getFriend() {
        return friend;
    }

    public List<Group> getGroup() {
        return group;
    }
}
