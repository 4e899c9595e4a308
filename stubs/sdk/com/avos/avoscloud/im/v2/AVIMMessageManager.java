/* Stand-in for the LeanCloud IM v2 SDK (not available here): an in-memory IM inside the process. */
package com.avos.avoscloud.im.v2;

import java.util.ArrayList;
import java.util.List;

/** Holds the registered message handlers and hands each delivered message to the matching ones. */
public class AVIMMessageManager {

    private static final class Registration {
        final Class<? extends AVIMMessage> type;
        final MessageHandler<?> handler;

        Registration(Class<? extends AVIMMessage> type, MessageHandler<?> handler) {
            this.type = type;
            this.handler = handler;
        }
    }

    private static final List<Registration> registrations = new ArrayList<>();
    private static AVIMConversationEventHandler eventHandler;

    public static synchronized void setConversationEventHandler(AVIMConversationEventHandler handler) {
        eventHandler = handler;
    }

    static synchronized AVIMConversationEventHandler getConversationEventHandler() {
        return eventHandler;
    }

    public static synchronized void registerMessageHandler(Class<? extends AVIMMessage> type, MessageHandler<?> handler) {
        if (type == null || handler == null) {
            return;
        }
        for (Registration r : registrations) {
            if (r.type == type && r.handler == handler) {
                return;
            }
        }
        registrations.add(new Registration(type, handler));
    }

    /** Drops the registration of handler for type; the handler then gets no more messages of it. */
    public static synchronized void unregisterMessageHandler(Class<? extends AVIMMessage> type, MessageHandler<?> handler) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration r = registrations.get(i);
            if (r.type == type && r.handler == handler) {
                registrations.remove(i);
            }
        }
    }

    /** Called on the main thread for a message that reached client. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void dispatchMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
        List<Registration> matching = new ArrayList<>();
        synchronized (AVIMMessageManager.class) {
            for (Registration r : registrations) {
                if (r.type.isInstance(message)) {
                    matching.add(r);
                }
            }
        }
        for (Registration r : matching) {
            ((MessageHandler) r.handler).onMessage(message, conversation, client);
        }
    }
}
