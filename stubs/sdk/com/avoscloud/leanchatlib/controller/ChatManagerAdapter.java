/* Stand-in for leanchatlib, LeanCloud's chat module (a source module, never published), on the IM stand-in. */
package com.avoscloud.leanchatlib.controller;

import android.content.Context;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avoscloud.leanchatlib.model.UserInfo;

import java.util.List;

/** What the app tells the chat module: who a user is, and what to do when a message arrives. */
public interface ChatManagerAdapter {

    UserInfo getUserInfoById(String userId);

    void cacheUserInfoByIdsInBackground(List<String> userIds) throws Exception;

    void shouldShowNotification(Context context, String selfId, AVIMConversation conversation, AVIMTypedMessage message);
}
