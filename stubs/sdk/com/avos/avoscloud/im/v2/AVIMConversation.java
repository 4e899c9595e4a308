/* Stand-in for the LeanCloud IM v2 SDK (not available here): an in-memory IM inside the process. */
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMFileMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One client's handle on a conversation of the in-memory IM. Name and attributes set here are kept
 * on the handle until updateInfoInBackground stores them.
 */
public class AVIMConversation {

    private final AVIMClient client;
    private final IMStore.ConversationData data;
    private String pendingName;
    private final Map<String, Object> pendingAttributes = new HashMap<>();

    AVIMConversation(AVIMClient client, IMStore.ConversationData data) {
        this.client = client;
        this.data = data;
    }

    public String getConversationId() {
        return data.id;
    }

    public List<String> getMembers() {
        synchronized (IMStore.class) {
            return new ArrayList<>(data.members);
        }
    }

    /** The client that created the conversation. */
    public String getCreator() {
        return data.creator;
    }

    public String getName() {
        if (pendingName != null) {
            return pendingName;
        }
        synchronized (IMStore.class) {
            return data.name;
        }
    }

    public void setName(String name) {
        pendingName = name;
    }

    public Object getAttribute(String key) {
        if (pendingAttributes.containsKey(key)) {
            return pendingAttributes.get(key);
        }
        synchronized (IMStore.class) {
            return data.attributes.get(key);
        }
    }

    public void setAttribute(String key, Object value) {
        pendingAttributes.put(key, value);
    }

    /** Drops the changes not yet stored; the handle then shows the conversation as it is. */
    public void fetchInfoInBackground(AVIMConversationCallback callback) {
        pendingName = null;
        pendingAttributes.clear();
        finish(callback, null);
    }

    /** Stores the name and attributes set on this handle. */
    public void updateInfoInBackground(AVIMConversationCallback callback) {
        synchronized (IMStore.class) {
            if (pendingName != null) {
                data.name = pendingName;
            }
            data.attributes.putAll(pendingAttributes);
        }
        pendingName = null;
        pendingAttributes.clear();
        finish(callback, null);
    }

    public void addMembers(List<String> memberIds, AVIMConversationCallback callback) {
        if (!client.isOpened()) {
            finish(callback, notOpen());
            return;
        }
        IMStore.addMembers(data, memberIds);
        finish(callback, null);
    }

    /**
     * Takes the members out of the conversation. A removed member whose client is open here hears
     * onKicked; the others still in it hear onMemberLeft.
     */
    public void kickMembers(final List<String> memberIds, AVIMConversationCallback callback) {
        if (!client.isOpened()) {
            finish(callback, notOpen());
            return;
        }
        final List<String> kicked = new ArrayList<>(memberIds);
        final List<String> staying;
        synchronized (IMStore.class) {
            data.members.removeAll(kicked);
            staying = new ArrayList<>(data.members);
        }
        finish(callback, null);
        final AVIMConversationEventHandler handler = AVIMMessageManager.getConversationEventHandler();
        if (handler == null) {
            return;
        }
        final String by = client.getClientId();
        for (final String id : kicked) {
            final AVIMClient other = AVIMClient.peek(id);
            if (other != null && other.isOpened()) {
                IMThread.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onKicked(other, new AVIMConversation(other, data), by);
                    }
                });
            }
        }
        for (final String id : staying) {
            final AVIMClient other = AVIMClient.peek(id);
            if (other != null && other.isOpened()) {
                IMThread.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onMemberLeft(other, new AVIMConversation(other, data), kicked, by);
                    }
                });
            }
        }
    }

    /**
     * Sends the message: it gets this client as sender, an id and a time, is kept in the
     * conversation's history, and a copy reaches every other member whose client is open in this
     * process, through the handlers registered with AVIMMessageManager. A file message's file is
     * stored first (see AVFile), so its URL is set for everyone.
     */
    public void sendMessage(AVIMMessage message, AVIMConversationCallback callback) {
        if (message == null) {
            finish(callback, new AVIMException(AVException.OTHER_CAUSE, "message is null"));
            return;
        }
        if (!client.isOpened()) {
            finish(callback, notOpen());
            return;
        }
        if (message instanceof AVIMFileMessage) {
            AVFile file = ((AVIMFileMessage) message).getAVFile();
            AVException error = file == null ? null : file.saveNow();
            if (error != null) {
                finish(callback, new AVIMException(error.getMessage(), error));
                return;
            }
        }
        final String senderId = client.getClientId();
        final AVIMMessage stored;
        final List<AVIMClient> receivers = new ArrayList<>();
        synchronized (IMStore.class) {
            if (!data.members.contains(senderId)) {
                finish(callback, new AVIMException(AVIMException.NOT_A_MEMBER,
                        senderId + " is not a member of conversation " + data.id));
                return;
            }
            // Times only grow within a conversation, so the history stays in sending order.
            long now = Math.max(System.currentTimeMillis(), data.lastTimestamp + 1);
            data.lastTimestamp = now;
            message.setFrom(senderId);
            message.setConversationId(data.id);
            message.setMessageId(IMStore.newId());
            message.setTimestamp(now);
            message.setMessageIOType(AVIMMessage.AVIMMessageIOType.AVIMMessageIOTypeOut);
            stored = message.copy();
            data.messages.add(stored);
            for (String member : data.members) {
                if (!member.equals(senderId)) {
                    AVIMClient receiver = AVIMClient.peek(member);
                    if (receiver != null && receiver.isOpened()) {
                        receivers.add(receiver);
                    }
                }
            }
        }
        finish(callback, null);
        for (final AVIMClient receiver : receivers) {
            IMThread.post(new Runnable() {
                @Override
                public void run() {
                    if (receiver.isOpened()) {
                        AVIMMessage incoming = stored.copyFor(receiver.getClientId());
                        AVIMMessageManager.dispatchMessage(incoming, new AVIMConversation(receiver, data), receiver);
                    }
                }
            });
        }
    }

    /** The latest limit messages, oldest first. */
    public void queryMessages(int limit, AVIMMessagesQueryCallback callback) {
        List<AVIMMessage> result = new ArrayList<>();
        synchronized (IMStore.class) {
            int from = Math.max(0, data.messages.size() - Math.max(0, limit));
            for (int i = from; i < data.messages.size(); i++) {
                result.add(data.messages.get(i).copyFor(client.getClientId()));
            }
        }
        finishQuery(callback, result);
    }

    /**
     * Up to limit messages older than the given one, oldest first. The message is found by id;
     * without a known id, those sent before timestamp are taken.
     */
    public void queryMessages(String msgId, long timestamp, int limit, AVIMMessagesQueryCallback callback) {
        List<AVIMMessage> result = new ArrayList<>();
        synchronized (IMStore.class) {
            int end = -1;
            if (msgId != null) {
                for (int i = 0; i < data.messages.size(); i++) {
                    if (msgId.equals(data.messages.get(i).getMessageId())) {
                        end = i;
                        break;
                    }
                }
            }
            if (end < 0) {
                end = 0;
                while (end < data.messages.size() && data.messages.get(end).getTimestamp() < timestamp) {
                    end++;
                }
            }
            int from = Math.max(0, end - Math.max(0, limit));
            for (int i = from; i < end; i++) {
                result.add(data.messages.get(i).copyFor(client.getClientId()));
            }
        }
        finishQuery(callback, result);
    }

    private AVIMException notOpen() {
        return new AVIMException(AVIMException.CLIENT_NOT_OPEN, "client " + client.getClientId() + " is not open");
    }

    private static void finish(final AVIMConversationCallback callback, final AVIMException error) {
        if (callback == null) {
            return;
        }
        IMThread.post(new Runnable() {
            @Override
            public void run() {
                callback.done(error);
            }
        });
    }

    private static void finishQuery(final AVIMMessagesQueryCallback callback, final List<AVIMMessage> messages) {
        if (callback == null) {
            return;
        }
        IMThread.post(new Runnable() {
            @Override
            public void run() {
                callback.done(messages, null);
            }
        });
    }
}
