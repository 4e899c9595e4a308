/* Stand-in for the LeanCloud IM v2 SDK (not available here): an in-memory IM inside the process. */
package com.avos.avoscloud.im.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The process-wide store of the in-memory IM: every conversation with its members, name,
 * attributes and message history. All access is synchronized on this class.
 */
final class IMStore {

    static final class ConversationData {
        final String id;
        String name;
        String creator;
        boolean isTransient;
        final List<String> members = new ArrayList<>();
        final Map<String, Object> attributes = new HashMap<>();
        final List<AVIMMessage> messages = new ArrayList<>();
        long lastTimestamp;

        ConversationData(String id) {
            this.id = id;
        }
    }

    private static final Map<String, ConversationData> conversations = new LinkedHashMap<>();
    private static final Random random = new Random();

    private IMStore() {
    }

    /** 24 hex digits, the shape of the service's object ids. */
    static synchronized String newId() {
        StringBuilder sb = new StringBuilder(24);
        for (int i = 0; i < 24; i++) {
            sb.append(Character.forDigit(random.nextInt(16), 16));
        }
        return sb.toString();
    }

    static synchronized ConversationData get(String id) {
        return conversations.get(id);
    }

    /**
     * The conversation with this id. An id this process has not seen (one made by the backend, or
     * kept from an earlier run) gets an empty conversation that members can be added to.
     */
    static synchronized ConversationData getOrCreate(String id) {
        ConversationData data = conversations.get(id);
        if (data == null) {
            data = new ConversationData(id);
            conversations.put(id, data);
        }
        return data;
    }

    static synchronized ConversationData create(List<String> members, String name,
                                                Map<String, Object> attributes, boolean isTransient) {
        ConversationData data = new ConversationData(newId());
        data.name = name;
        data.isTransient = isTransient;
        data.creator = members.isEmpty() ? null : members.get(0);
        addMembers(data, members);
        if (attributes != null) {
            data.attributes.putAll(attributes);
        }
        conversations.put(data.id, data);
        return data;
    }

    /** The first non-transient conversation whose members are exactly the given ones. */
    static synchronized ConversationData findByExactMembers(List<String> members) {
        HashSet<String> wanted = new HashSet<>(members);
        for (ConversationData data : conversations.values()) {
            if (!data.isTransient && data.members.size() == wanted.size() && wanted.containsAll(data.members)) {
                return data;
            }
        }
        return null;
    }

    static synchronized List<ConversationData> all() {
        return new ArrayList<>(conversations.values());
    }

    static synchronized void addMembers(ConversationData data, List<String> members) {
        if (members == null) {
            return;
        }
        for (String m : members) {
            if (m != null && !data.members.contains(m)) {
                data.members.add(m);
            }
        }
    }
}
