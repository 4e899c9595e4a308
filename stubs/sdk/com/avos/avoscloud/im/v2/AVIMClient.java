/* Stand-in for the LeanCloud IM v2 SDK (not available here): an in-memory IM inside the process. */
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One IM user's connection. There is one client per id in the process; messages sent to a
 * conversation reach the members whose clients are open here.
 */
public class AVIMClient {

    private static final Map<String, AVIMClient> clients = new HashMap<>();

    private final String clientId;
    private volatile boolean opened;

    private AVIMClient(String clientId) {
        this.clientId = clientId;
    }

    public static AVIMClient getInstance(String clientId) {
        if (clientId == null) {
            throw new IllegalArgumentException("clientId is null");
        }
        synchronized (clients) {
            AVIMClient client = clients.get(clientId);
            if (client == null) {
                client = new AVIMClient(clientId);
                clients.put(clientId, client);
            }
            return client;
        }
    }

    /** The client of this id if one was made, without making one. */
    static AVIMClient peek(String clientId) {
        synchronized (clients) {
            return clients.get(clientId);
        }
    }

    public String getClientId() {
        return clientId;
    }

    boolean isOpened() {
        return opened;
    }

    public void open(final AVIMClientCallback callback) {
        opened = true;
        if (callback != null) {
            IMThread.post(new Runnable() {
                @Override
                public void run() {
                    callback.done(AVIMClient.this, null);
                }
            });
        }
    }

    public void close(final AVIMClientCallback callback) {
        opened = false;
        if (callback != null) {
            IMThread.post(new Runnable() {
                @Override
                public void run() {
                    callback.done(AVIMClient.this, null);
                }
            });
        }
    }

    /** A handle on the conversation with this id; nothing is fetched. */
    public AVIMConversation getConversation(String conversationId) {
        if (conversationId == null) {
            return null;
        }
        return new AVIMConversation(this, IMStore.getOrCreate(conversationId));
    }

    public AVIMConversationQuery getQuery() {
        return new AVIMConversationQuery(this);
    }

    public void createConversation(List<String> members, String name, Map<String, Object> attributes,
                                   AVIMConversationCreatedCallback callback) {
        createConversation(members, name, attributes, false, false, callback);
    }

    /**
     * Creates a conversation of this client and the given members. With isUnique, an existing
     * conversation of exactly these members is returned instead of a new one.
     */
    public void createConversation(List<String> members, String name, Map<String, Object> attributes,
                                   boolean isTransient, boolean isUnique,
                                   final AVIMConversationCreatedCallback callback) {
        final AVIMConversation result;
        final AVIMException error;
        if (!opened) {
            result = null;
            error = new AVIMException(AVIMException.CLIENT_NOT_OPEN, "client " + clientId + " is not open");
        } else {
            List<String> all = new ArrayList<>();
            all.add(clientId);
            if (members != null) {
                for (String m : members) {
                    if (m != null && !all.contains(m)) {
                        all.add(m);
                    }
                }
            }
            IMStore.ConversationData data = null;
            if (isUnique && !isTransient) {
                data = IMStore.findByExactMembers(all);
            }
            if (data == null) {
                data = IMStore.create(all, name, attributes, isTransient);
            }
            result = new AVIMConversation(this, data);
            error = null;
        }
        if (callback != null) {
            IMThread.post(new Runnable() {
                @Override
                public void run() {
                    callback.done(result, error);
                }
            });
        }
    }
}
