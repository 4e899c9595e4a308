/*
 * Keeps the local Realm table of IMConversation rows in step with AVIM chat messages.
 * cacheConversation takes a conversation and a typed message and finds the matching row by group
 * id or friend id. It then either builds a new row or updates the one it found, calling
 * handleMessage to copy names, image and the group flag from the message attributes. The instance
 * from getInstance holds a single Realm, and cacheConversation is synchronized, so calls on that
 * instance run one at a time.
 */
package com.rallaro.rallaro.chat.cache;

import android.text.TextUtils;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMLocationMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.orhanobut.logger.Logger;

import io.realm.Realm;

import java.util.Map;

public class LCChatConversationCache {
    private static LCChatConversationCache conversationCache;
    /**
     * Opened once in the constructor and kept for the life of the instance. Realm instances are
     * bound to the thread that opened them, so this one belongs to the thread of the first
     * getInstance call.
     */
    private final Realm realm;

    private LCChatConversationCache() {
        realm = Realm.getDefaultInstance();
    }

    public static LCChatConversationCache getInstance() {
        if (LCChatConversationCache.conversationCache == null) {
            synchronized (LCChatConversationCache.class) {
                LCChatConversationCache.conversationCache = new LCChatConversationCache();
            }
        }
        return LCChatConversationCache.conversationCache;
    }

    /**
     * Creates or updates the IMConversation row for mConversation. With increaseUnread true, image
     * and level come from the message attributes and the unread count goes up. With increaseUnread
     * false, they come from the avatar and level arguments. Returns without change when
     * mConversation is null.
     */
    public synchronized void cacheConversation(AVIMConversation mConversation, AVIMTypedMessage message,
                                               String groupId, String friendId, String name, String avatar,
                                               int level, boolean increaseUnread, boolean isGroup) {
        if (mConversation == null) {
            return;
        }

        // getAttrs is reached separately for each of the four message types. attrs stays null for
        // any other type, and it is read below without a check.
        Map<String, Object> attrs = null;
        if (message instanceof AVIMTextMessage) {
            attrs = ((AVIMTextMessage) message).getAttrs();
        } else if (message instanceof AVIMImageMessage) {
            attrs = ((AVIMImageMessage) message).getAttrs();
        } else if (message instanceof AVIMLocationMessage) {
            attrs = ((AVIMLocationMessage) message).getAttrs();
        } else if (message instanceof AVIMAudioMessage) {
            attrs = ((AVIMAudioMessage) message).getAttrs();
        }

        // A missing group_id attribute becomes the string "null" through String.valueOf, not a
        // null reference.
        String group_id = String.valueOf(attrs.get("group_id"));
        IMConversation imConversation;
        // For messages this client sent, the row is found through the caller's groupId or
        // friendId. For received messages it is found through the message's own group_id attribute
        // or its sender.
        if (message.getMessageIOType().equals(AVIMMessage.AVIMMessageIOType.AVIMMessageIOTypeOut)) {
            // send msg
            if (isGroup) {
                imConversation = realm.where(IMConversation.class).equalTo("groupId", groupId).findFirst();
            } else {
                imConversation = realm.where(IMConversation.class).equalTo("friendId", friendId).findFirst();
            }
        } else {
            if (isGroup) {
                imConversation = realm.where(IMConversation.class).equalTo("groupId", group_id).findFirst();
            } else {
                imConversation = realm.where(IMConversation.class).equalTo("friendId", message.getFrom()).findFirst();
            }
        }

        // Each member is followed by a comma, so members u1 and u2 give "u1,u2,", and the later
        // substring trims this to "u1,u2". Group calls need at least one member for that trim to
        // work.
        StringBuffer buffer = new StringBuffer();
        if (isGroup) {
            for (String users : mConversation.getMembers()) {
                buffer.append(users).append(",");
            }
        }

        // No row matched, so a new unmanaged object is built and only written at the end.
        if (null == imConversation) {
            // create new imConversation
            IMConversation imConversation1 = new IMConversation();
            imConversation1.setConversationId(mConversation.getConversationId());
            imConversation1.setUpdateTime(System.currentTimeMillis());
            imConversation1.setGroupId(group_id);
            if (attrs.get("group_chat_id") != null) {
                imConversation1.setGroupChatId(String.valueOf(attrs.get("group_chat_id")));
            }
            // Example: with increaseUnread true and a level attribute of "3", the row gets level
            // 3; with no level attribute it gets 0. A non-numeric level makes parseInt throw.
            if (increaseUnread) {
                imConversation1.setImage(String.valueOf(attrs.get("avatar")));
                imConversation1.setLevel(Integer.parseInt(
                        attrs.get("level") == null ? "0" : String.valueOf(attrs.get("level"))));
            } else {
                imConversation1.setImage(avatar);
                imConversation1.setLevel(level);
            }
            if (isGroup) {
                imConversation1.setMembers(buffer.substring(0, buffer.lastIndexOf(",")));
            }

            // This must run before the isGroupChat check below, because handleMessage sets the
            // group flag from the isGroupMessage attribute rather than from the isGroup argument.
            if (message instanceof AVIMTextMessage) {
                handleMessage(message, imConversation1);
            } else if (message instanceof AVIMImageMessage) {
                handleMessage(message, imConversation1);
            } else if (message instanceof AVIMLocationMessage) {
                handleMessage(message, imConversation1);
            } else if (message instanceof AVIMAudioMessage) {
                handleMessage(message, imConversation1);
            }

            if (!imConversation1.isGroupChat()) {
                imConversation1.setFriendId(friendId);
            }

            // Sent messages take the caller's name, overriding what handleMessage left; for groups
            // it also becomes the group name.
            if (message.getMessageIOType().equals(AVIMMessage.AVIMMessageIOType.AVIMMessageIOTypeOut)) {
                // send msg
                if (isGroup) {
                    imConversation1.setGroupName(name);
                }
                imConversation1.setName(name);
            }
            // A new row starts at 1 unread when counting is on, and at the int default of 0
            // otherwise.
            if (increaseUnread) {
                imConversation1.setUnreadCount(1);
            }

            // Only rows whose groupChatId is null or empty are inserted, each in its own
            // transaction.
            if (TextUtils.isEmpty(imConversation1.getGroupChatId())) {
                realm.beginTransaction();
                realm.copyToRealmOrUpdate(imConversation1);
                realm.commitTransaction();
            }
        } else {
            // The found row is a managed Realm object, so every setter below has to run inside
            // this transaction.
            realm.beginTransaction();
            try {
            // update imConversation
            if (increaseUnread) {
                imConversation.setUnreadCount(imConversation.getUnreadCount() + 1);
            }
            imConversation.setUpdateTime(System.currentTimeMillis());
            if (increaseUnread) {
                imConversation.setImage(String.valueOf(attrs.get("avatar")));
                imConversation.setLevel(Integer.parseInt(
                        attrs.get("level") == null ? "0" : String.valueOf(attrs.get("level"))));
            } else {
                imConversation.setImage(avatar);
                imConversation.setLevel(level);
            }

            if (message instanceof AVIMTextMessage) {
                handleMessage(message, imConversation);
            } else if (message instanceof AVIMImageMessage) {
                handleMessage(message, imConversation);
            } else if (message instanceof AVIMLocationMessage) {
                handleMessage(message, imConversation);
            } else if (message instanceof AVIMAudioMessage) {
                handleMessage(message, imConversation);
            }
            // Uses the flag handleMessage just set: one-to-one rows take the friendId argument and
            // group rows the groupId argument, even for received messages.
            if (!imConversation.isGroupChat()) {
                imConversation.setFriendId(friendId);
            } else {
                imConversation.setGroupId(groupId);
            }

            if (isGroup) {
                imConversation.setMembers(buffer.substring(0, buffer.lastIndexOf(",")));
            }
            if (message.getMessageIOType().equals(AVIMMessage.AVIMMessageIOType.AVIMMessageIOTypeOut)) {
                // send msg
                if (isGroup) {
                    imConversation.setGroupName(name);
                }
                imConversation.setName(name);
            }
            // Unlike the create path, an existing group_chat_id is kept when the attribute is
            // absent.
            if (attrs.get("group_chat_id") != null) {
                imConversation.setGroupChatId(String.valueOf(attrs.get("group_chat_id")));
            }
            // Changes to the managed object are committed either way; copyToRealmOrUpdate is
            // called only when groupChatId is empty.
            if (TextUtils.isEmpty(imConversation.getGroupChatId())) {
                realm.copyToRealmOrUpdate(imConversation);
            }
            realm.commitTransaction();
            } catch (RuntimeException e) {
                realm.cancelTransaction();
                throw e;
            }
        }
    }

    /**
     * Sets the group flag from isGroupMessage, where 1 marks a group and any other integer a
     * one-to-one chat. A missing value becomes "null" and makes Integer.valueOf throw. The four
     * branches do the same work and differ only in the cast and the log text.
     */
    private void handleMessage(AVIMTypedMessage message, IMConversation mConversation) {
        if (message instanceof AVIMTextMessage) {
            Map<String, Object> attrs = ((AVIMTextMessage) message).getAttrs();
            int isGroup = Integer.valueOf(String.valueOf(attrs.get("isGroupMessage")));
            // For received messages, missing nickName, group_name or avatar attributes are stored
            // as the string "null".
            if (message.getMessageIOType().equals(AVIMMessage.AVIMMessageIOType.AVIMMessageIOTypeIn)) {
                String name = String.valueOf(attrs.get("nickName"));
                String groupName = String.valueOf(attrs.get("group_name"));
                mConversation.setName(name);
                mConversation.setGroupName(groupName);
                mConversation.setImage(String.valueOf(attrs.get("avatar")));
            }

            if (isGroup == 1) {
                mConversation.setGroupChat(true);
            } else {
                // single chat
                mConversation.setGroupChat(false);
                Logger.d("empty process");
            }
        } else if (message instanceof AVIMImageMessage) {
            Map<String, Object> attrs = ((AVIMImageMessage) message).getAttrs();
            int isGroup = Integer.valueOf(String.valueOf(attrs.get("isGroupMessage")));
            if (message.getMessageIOType().equals(AVIMMessage.AVIMMessageIOType.AVIMMessageIOTypeIn)) {
                String name = String.valueOf(attrs.get("nickName"));
                String groupName = String.valueOf(attrs.get("group_name"));
                mConversation.setName(name);
                mConversation.setGroupName(groupName);
                mConversation.setImage(String.valueOf(attrs.get("avatar")));
            }

            if (isGroup == 1) {
                Logger.d("group chat dont handle now");
                mConversation.setGroupChat(true);
            } else {
                // single chat
                mConversation.setGroupChat(false);
                Logger.d("empty process");
            }
        } else if (message instanceof AVIMLocationMessage) {

            Map<String, Object> attrs = ((AVIMLocationMessage) message).getAttrs();
            int isGroup = Integer.valueOf(String.valueOf(attrs.get("isGroupMessage")));
            if (message.getMessageIOType().equals(AVIMMessage.AVIMMessageIOType.AVIMMessageIOTypeIn)) {
                String name = String.valueOf(attrs.get("nickName"));
                String groupName = String.valueOf(attrs.get("group_name"));
                mConversation.setName(name);
                mConversation.setGroupName(groupName);
                mConversation.setImage(String.valueOf(attrs.get("avatar")));
            }

            if (isGroup == 1) {
                Logger.d("group chat process");
                mConversation.setGroupChat(true);
            } else {
                // single chat
                mConversation.setGroupChat(false);
                Logger.d("chat not in group process");
            }
        } else if (message instanceof AVIMAudioMessage) {
            Map<String, Object> attrs = ((AVIMAudioMessage) message).getAttrs();
            int isGroup = Integer.valueOf(String.valueOf(attrs.get("isGroupMessage")));
            if (message.getMessageIOType().equals(AVIMMessage.AVIMMessageIOType.AVIMMessageIOTypeIn)) {
                String name = String.valueOf(attrs.get("nickName"));
                String groupName = String.valueOf(attrs.get("group_name"));
                mConversation.setName(name);
                mConversation.setGroupName(groupName);
                mConversation.setImage(String.valueOf(attrs.get("avatar")));
            }

            if (isGroup == 1) {
                Logger.d("group chat dont handle now");
                mConversation.setGroupChat(true);
            } else {
                // single chat
                mConversation.setGroupChat(false);
                Logger.d("empty process");
            }
        }
    }
}
