/* Stand-in for the LeanCloud IM v2 SDK (not available here): an in-memory IM inside the process. */
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Finds conversations in the in-memory IM. */
public class AVIMConversationQuery {

    private final AVIMClient client;
    private Set<String> exactMembers;
    private final java.util.Map<String, Object> equalTo = new java.util.HashMap<>();

    AVIMConversationQuery(AVIMClient client) {
        this.client = client;
    }

    /**
     * Matches the conversations whose members are exactly these (plus this client when
     * includeSelf). A later call replaces the condition.
     */
    public AVIMConversationQuery withMembers(List<String> members, boolean includeSelf) {
        Set<String> set = new HashSet<>();
        if (members != null) {
            set.addAll(members);
        }
        if (includeSelf) {
            set.add(client.getClientId());
        }
        exactMembers = set;
        return this;
    }

    /** Matches the conversations whose members are exactly these. */
    public AVIMConversationQuery withMembers(List<String> members) {
        return withMembers(members, false);
    }

    /** Matches the conversations whose attribute of this name equals the value. */
    public AVIMConversationQuery whereEqualTo(String key, Object value) {
        equalTo.put(key, value);
        return this;
    }

    /** There is no cache in the process: every policy reads the store. */
    public void setQueryPolicy(AVQuery.CachePolicy policy) {
    }

    /** The condition in force now is used, even if withMembers is called again before the answer. */
    public void findInBackground(final AVIMConversationQueryCallback callback) {
        final Set<String> members = exactMembers == null ? null : new HashSet<>(exactMembers);
        final List<AVIMConversation> result = new ArrayList<>();
        final AVIMException error;
        if (!client.isOpened()) {
            error = new AVIMException(AVIMException.CLIENT_NOT_OPEN, "client " + client.getClientId() + " is not open");
        } else {
            error = null;
            for (IMStore.ConversationData data : IMStore.all()) {
                List<String> current;
                boolean attributesMatch = true;
                synchronized (IMStore.class) {
                    current = new ArrayList<>(data.members);
                    for (java.util.Map.Entry<String, Object> e : equalTo.entrySet()) {
                        Object v = data.attributes.get(e.getKey());
                        // Values are compared by their String.valueOf forms here, so a stored
                        // number 1 matches a wanted string "1". The service's conversation query
                        // compares stored values together with their types, so it keeps those two
                        // apart.
                        attributesMatch &= v != null && String.valueOf(v).equals(String.valueOf(e.getValue()));
                    }
                }
                if (attributesMatch && members == null
                        || attributesMatch && (current.size() == members.size() && members.containsAll(current))) {
                    result.add(new AVIMConversation(client, data));
                }
            }
        }
        if (callback != null) {
            IMThread.post(new Runnable() {
                @Override
                public void run() {
                    callback.done(error == null ? result : null, error);
                }
            });
        }
    }
}
