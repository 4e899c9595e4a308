/*
 * Turns the view's ids into a live conversation in two asynchronous stages. start() picks the
 * private or the group path, and each path ends in onConversationReady, which stores the
 * conversation and its id and tells the view. fetchMessages, loadMoreMessages and sendMessage all
 * read that stored conversation. Until it is set they do nothing, return an empty page or mark the
 * message failed, so they must come after the view's onConversationGet. Results arrive through SDK
 * callbacks, and the conversation list's Realm rows are updated after a first page loads or a
 * typed message is sent.
 */
package com.rallaro.rallaro.chat;

import android.text.TextUtils;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.rallaro.rallaro.chat.cache.IMConversation;
import com.rallaro.rallaro.chat.cache.LCChatConversationCache;
import com.rallaro.rallaro.chat.handler.LChatKit;
import com.rallaro.rallaro.chat.vms.MessageModel;
import com.valraren.rallaro.netlibrary.okhttp.log.LOG;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Presenter of ChatActivity: finds the conversation (the private one with a friend, made on first
 * use, or the group's one by its id), loads its history, loads older messages, and sends the
 * view's messages, keeping the conversation list (Realm) up to date. The view must have opened the
 * chat client (LChatKit.open) before it calls start().
 */
public class ChatPresenter implements ChatContract.Presenter {

    private static final String TAG = ChatPresenter.class.getSimpleName();
    /** Messages loaded at a time, first and on each "load more". */
    private static final int PAGE_SIZE = 20;

    private final ChatContract.View view;
    private final boolean isGroup;
    /**
     * Set only by the private-chat constructor; the group constructors leave friendId, avatar and
     * level at null, null and 0.
     */
    private String friendId;
    private String avatar;
    private int level;
    private String groupId;
    /**
     * The group constructors pass it in; onConversationReady overwrites it with the id of the
     * found or created conversation, which clearUnread then matches against the Realm rows.
     */
    private String convId;
    private String userId;
    private List<String> userList;
    /**
     * True only through the third constructor: the conversation is then used as stored and may
     * supply the group id, instead of being renamed and tagged by describeGroup.
     */
    private boolean getgroupId;
    private final String chatName;

    /**
     * Null until onConversationReady; every message method checks it first.
     */
    private AVIMConversation conversation;

    /** Private chat with one friend. */
    public ChatPresenter(ChatContract.View view, String friendId, String chatName, String avatar, int level) {
        this.view = view;
        this.friendId = friendId;
        this.chatName = chatName;
        this.avatar = avatar;
        this.level = level;
        this.isGroup = false;
        view.setPresenter(this);
    }

    /**
     * Chat of a group (or team) just made by the backend: its conversation gets the members of
     * userList, the group's name and its group id as attribute "group_id".
     */
    public ChatPresenter(ChatContract.View view, String groupId, String convId, String userId,
                         List<String> userList, String chatName, boolean isGroup) {
        this.view = view;
        this.groupId = groupId;
        this.convId = convId;
        this.userId = userId;
        this.userList = userList;
        this.chatName = chatName;
        this.isGroup = isGroup;
        this.getgroupId = false;
        view.setPresenter(this);
    }

    /**
     * Chat of an existing group, opened from a list: the conversation is read as it is, and when the
     * caller has no group id it is taken from the conversation's "group_id" attribute.
     */
    public ChatPresenter(ChatContract.View view, String groupId, boolean getgroupId, String convId, String userId,
                         List<String> userList, String chatName, boolean isGroup) {
        // Reuses the group constructor, which sets getgroupId to false, then overwrites it with
        // the caller's flag.
        this(view, groupId, convId, userId, userList, chatName, isGroup);
        this.getgroupId = getgroupId;
    }

    @Override
    public void start() {
        // May return the logged-in user's client even when open() has not run; see
        // LChatKit.getClient.
        AVIMClient client = LChatKit.getInstance().getClient();
        if (client == null) {
            LOG.d(false, TAG, "no chat client");
            return;
        }
        if (!isGroup) {
            findPrivateConversation(client);
        } else {
            openGroupConversation(client);
        }
    }

    private void findPrivateConversation(final AVIMClient client) {
        // Without a friend id the chat never becomes ready, so later message calls stay no-ops.
        if (TextUtils.isEmpty(friendId)) {
            LOG.d(false, TAG, "no friend id");
            return;
        }
        // Queries conversations that have friendId as a member, with the second argument passed as
        // true, and uses the first hit as it is.
        client.getQuery().withMembers(Arrays.asList(friendId), true).findInBackground(new AVIMConversationQueryCallback() {
            @Override
            public void done(List<AVIMConversation> list, AVIMException e) {
                // A failed query is treated like an empty result, so an error also leads to
                // creating a new conversation.
                if (e == null && list != null && list.size() > 0) {
                    onConversationReady(list.get(0));
                } else {
                    // Creates a conversation with the friend, named chatName, with no attributes;
                    // the two flags are passed as non-transient (false) and unique (true), in the
                    // order of the SDK's createConversation arguments.
                    client.createConversation(Arrays.asList(friendId), chatName, null, false, true,
                            new AVIMConversationCreatedCallback() {
                                @Override
                                public void done(AVIMConversation avimConversation, AVIMException e) {
                                    if (e == null) {
                                        onConversationReady(avimConversation);
                                    } else {
                                        // A failed create is only logged, and the view is never
                                        // told.
                                        LOG.d(false, TAG, "create conversation failed " + e.getMessage());
                                    }
                                }
                            });
                }
            }
        });
    }

    private void openGroupConversation(final AVIMClient client) {
        // A group chat needs a known conversation id; with none, no conversation is looked up or
        // created.
        if (TextUtils.isEmpty(convId)) {
            LOG.d(false, TAG, "no conversation id for group " + groupId);
            return;
        }
        // getConversation only builds a local handle, and fetchInfoInBackground loads the members,
        // name and attributes that the steps below read.
        final AVIMConversation conv = client.getConversation(convId);
        conv.fetchInfoInBackground(new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                if (e != null) {
                    LOG.d(false, TAG, "fetch conversation failed " + e.getMessage());
                    return;
                }
                // The attribute is read only for chats opened from a list, and only when the
                // caller gave no id, so an id passed in always wins.
                if (getgroupId && TextUtils.isEmpty(groupId) && conv.getAttribute("group_id") != null) {
                    groupId = String.valueOf(conv.getAttribute("group_id"));
                }
                // Everyone of the group has to be a member, or the messages would not reach them.
                List<String> missing = new ArrayList<>();
                List<String> members = conv.getMembers();
                if (userList != null) {
                    for (String id : userList) {
                        // Collects each non-empty id that is not yet a member, once. Example:
                        // userList [a, b, a, ""], members [a] and userId c give missing [b, c].
                        if (!TextUtils.isEmpty(id) && !members.contains(id) && !missing.contains(id)) {
                            missing.add(id);
                        }
                    }
                }
                // The current user is added too, so the sender becomes a member even when userList
                // leaves them out.
                if (!TextUtils.isEmpty(userId) && !members.contains(userId) && !missing.contains(userId)) {
                    missing.add(userId);
                }
                if (missing.isEmpty()) {
                    describeGroup(conv);
                } else {
                    // All missing ids are added in one call. The chat continues only on success; a
                    // failure leaves it unopened.
                    conv.addMembers(missing, new AVIMConversationCallback() {
                        @Override
                        public void done(AVIMException e) {
                            if (e == null) {
                                describeGroup(conv);
                            } else {
                                LOG.d(false, TAG, "add members failed " + e.getMessage());
                            }
                        }
                    });
                }
            }
        });
    }

    /** A new group's conversation gets its name and group id; an existing one is used as it is. */
    private void describeGroup(final AVIMConversation conv) {
        // Chats opened from a list skip renaming and tagging, so an existing group's name and
        // attribute are never overwritten here.
        if (getgroupId) {
            onConversationReady(conv);
            return;
        }
        // A name already on the conversation is kept; chatName only fills an empty one.
        if (TextUtils.isEmpty(conv.getName()) && !TextUtils.isEmpty(chatName)) {
            conv.setName(chatName);
        }
        if (!TextUtils.isEmpty(groupId)) {
            conv.setAttribute("group_id", groupId);
        }
        // The callback ignores e, so the conversation is handed on even if saving the name or
        // attribute failed.
        conv.updateInfoInBackground(new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                onConversationReady(conv);
            }
        });
    }

    private void onConversationReady(AVIMConversation conv) {
        // Both fields are set before the view is told, so a fetchMessages made from
        // onConversationGet already finds them.
        conversation = conv;
        convId = conv.getConversationId();
        view.onConversationGet(convId);
    }

    @Override
    public void fetchMessages() {
        // Before the conversation is ready the call is dropped, and the view gets nothing.
        if (conversation == null) {
            return;
        }
        // With only a limit, queryMessages returns the newest PAGE_SIZE messages.
        conversation.queryMessages(PAGE_SIZE, new AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMMessage> messages, AVIMException e) {
                if (e == null) {
                    view.setMessageList(MessageModel.transform(messages));
                    // Unread is reset only after a page has actually loaded, not when the query
                    // fails.
                    clearUnread();
                } else {
                    LOG.d(false, TAG, "query messages failed " + e.getMessage());
                }
            }
        });
    }

    @Override
    public void loadMoreMessages(String messageId, long milliseconds) {
        if (conversation == null) {
            // Every path hands the view a list, empty when there is no conversation or the query
            // fails, so each load-more request gets exactly one answer.
            view.appendMessageList(new ArrayList<MessageModel>());
            return;
        }
        // messageId and milliseconds mark the oldest message shown, and up to PAGE_SIZE messages
        // before it are requested.
        conversation.queryMessages(messageId, milliseconds, PAGE_SIZE, new AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMMessage> messages, AVIMException e) {
                if (e == null) {
                    view.appendMessageList(MessageModel.transform(messages));
                } else {
                    LOG.d(false, TAG, "query messages failed " + e.getMessage());
                    view.appendMessageList(new ArrayList<MessageModel>());
                }
            }
        });
    }

    /**
     * Sends the model's message; its status becomes 3 (sent) or 4 (failed). A sent message
     * updates this chat's row in the conversation list.
     */
    @Override
    public void sendMessage(final MessageModel model) {
        if (model == null || model.getMessage() == null) {
            return;
        }
        if (conversation == null) {
            // With no conversation the message is marked failed at once, and nothing is sent.
            model.setStatus(4);
            return;
        }
        // The conversation is captured so that the callback caches against the one that sent the
        // message, even if the field changes in the meantime.
        final AVIMConversation conv = conversation;
        final AVIMMessage message = model.getMessage();
        conv.sendMessage(message, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                if (e == null) {
                    model.setStatus(3);
                    // Only typed messages go into the conversation list; other message types
                    // update just the status.
                    if (message instanceof AVIMTypedMessage) {
                        if (isGroup) {
                            // Group rows store userId, no avatar and level 0, with the last flag
                            // true; private rows store the friend's id, avatar and level, with it
                            // false.
                            LCChatConversationCache.getInstance().cacheConversation(conv, (AVIMTypedMessage) message,
                                    groupId, userId, chatName, null, 0, false, true);
                        } else {
                            LCChatConversationCache.getInstance().cacheConversation(conv, (AVIMTypedMessage) message,
                                    groupId, friendId, chatName, avatar, level, false, false);
                        }
                    }
                } else {
                    LOG.d(false, TAG, "send failed " + e.getMessage());
                    model.setStatus(4);
                }
            }
        });
    }

    /** The user has now seen this conversation: its unread count in the list goes back to 0. */
    private void clearUnread() {
        Realm realm = Realm.getDefaultInstance();
        // convId is the one set by onConversationReady, so this matches only this chat's row.
        IMConversation row = realm.where(IMConversation.class).equalTo("conversationId", convId).findFirst();
        // Writing only when the count is nonzero avoids opening a transaction on every page load.
        if (row != null && row.getUnreadCount() != 0) {
            realm.beginTransaction();
            row.setUnreadCount(0);
            realm.commitTransaction();
        }
        // The instance is closed on every path, whether or not a row was written.
        realm.close();
    }
}
