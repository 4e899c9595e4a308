/* Stand-in for leanchatlib, LeanCloud's chat module (a source module, never published), on the IM stand-in. */
package com.avoscloud.leanchatlib.controller;

import android.content.Context;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMConversationQuery;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessageHandler;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avoscloud.leanchatlib.db.DBHelper;
import com.avoscloud.leanchatlib.db.RoomsTable;
import com.avoscloud.leanchatlib.model.ConversationType;
import com.avoscloud.leanchatlib.model.Room;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat of the signed-in user: its IM client, the conversations it knows, its rooms database.
 * A typed message that reaches the user is handed to the adapter's shouldShowNotification.
 */
public class ChatManager {
    private static ChatManager instance;
    private static boolean debug;

    private final Map<String, AVIMConversation> conversations = new HashMap<>();
    private Context context;
    private String selfId;
    private AVIMClient imClient;
    private ChatManagerAdapter adapter;
    private String avatar;

    public static synchronized ChatManager getInstance() {
        if (instance == null) {
            instance = new ChatManager();
        }
        return instance;
    }

    public static void setDebugEnabled(boolean enabled) {
        debug = enabled;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        AVIMMessageManager.registerMessageHandler(AVIMTypedMessage.class, new AVIMTypedMessageHandler<AVIMTypedMessage>() {
            @Override
            public void onMessage(AVIMTypedMessage message, AVIMConversation conversation, AVIMClient client) {
                if (adapter != null && client.getClientId().equals(selfId)) {
                    registerConversation(conversation);
                    adapter.shouldShowNotification(ChatManager.this.context, selfId, conversation, message);
                }
            }
        });
    }

    public void setupDatabaseWithSelfId(String selfId) {
        this.selfId = selfId;
        DBHelper.setup(context, selfId);
    }

    public void openClientWithSelfId(String selfId, AVIMClientCallback callback) {
        this.selfId = selfId;
        imClient = AVIMClient.getInstance(selfId);
        imClient.open(callback);
    }

    public AVIMClient getImClient() {
        return imClient;
    }

    public String getSelfId() {
        return selfId;
    }

    public void setChatManagerAdapter(ChatManagerAdapter adapter) {
        this.adapter = adapter;
    }

    public ChatManagerAdapter getChatManagerAdapter() {
        return adapter;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public synchronized void registerConversation(AVIMConversation conversation) {
        if (conversation != null) {
            conversations.put(conversation.getConversationId(), conversation);
        }
    }

    public synchronized AVIMConversation lookUpConversationById(String convid) {
        return conversations.get(convid);
    }

    public AVIMConversationQuery getQuery() {
        return imClient.getQuery();
    }

    /** The one-to-one conversation with this user, made when there is none. */
    public void fetchConversationWithUserId(String userId, AVIMConversationCreatedCallback callback) {
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("type", ConversationType.Single.getValue());
        imClient.createConversation(Collections.singletonList(userId), "", attributes, false, true, callback);
    }

    public void createConversation(List<String> members, String name, Map<String, Object> attributes,
                                   AVIMConversationCreatedCallback callback) {
        imClient.createConversation(members, name, attributes, callback);
    }

    /** The user's rooms, newest first. */
    public List<Room> findRecentRooms() {
        return RoomsTable.getCurrentUserInstance().selectRooms();
    }
}
