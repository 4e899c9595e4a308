/*
 * A BaseResult whose data field holds a list of FriendBeanData, each with its own friends and
 * groups.
 */
package com.rallaro.rallaro.chat.beans;

import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;

import java.util.List;

public class FriendsBean extends BaseResult {
    private List<FriendBeanData> data;

    public List<FriendBeanData> getData() {
        return data;
    }
}
