/*
 * Realm-persisted record of one chat conversation, keyed by conversationId. It holds the peer or
 * group identity, display name and image, update time, unread count, block flag and level.
 * LCChatConversationCache finds rows by friendId or groupId, fills them from sent and received
 * messages and writes them with copyToRealmOrUpdate. Because of that call, a second object with
 * the same conversationId replaces the stored row instead of adding one.
 */
package com.rallaro.rallaro.chat.cache;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class IMConversation extends RealmObject {
    /**
     * Primary key: copyToRealmOrUpdate uses it to choose between inserting a row and overwriting
     * one.
     */
    @PrimaryKey
    private String conversationId;
    private String name;
    private String friendId;
    private String GroupName;
    private String image;
    private String lastMsg;
    private long updateTime;
    private boolean isGroupChat;
    private String groupId;
    /**
     * Group members stored as one comma-joined string, such as "u1,u2", which is how the cache
     * builds it.
     */
    private String members;
    /**
     * When this is non-empty, LCChatConversationCache skips its copyToRealmOrUpdate call for the
     * record.
     */
    private String groupChatId;
    private int unreadCount;
    private int lastMsgType;
    private boolean block;
    private int level;

    public boolean isBlock() {
        return block;
    }

    public void setBlock(boolean block) {
        this.block = block;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    /**
     * There is no getter for updateTime in this class; the value is still stored as a Realm field.
     */
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isGroupChat() {
        return isGroupChat;
    }

    public void setGroupChat(boolean groupChat) {
        isGroupChat = groupChat;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.GroupName = groupName;
    }

    public String getGroupName() {
        return GroupName;
    }

    public String getMembers() { return members; }

    public void setMembers(String members) {
        this.members = members;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setGroupChatId(String groupChatId) {
        this.groupChatId = groupChatId;
    }

    public String getGroupChatId() {
        return groupChatId;
    }
}
