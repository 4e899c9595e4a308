/*
 * Plain string constants with no logic. Each name starts with the package prefix, which keeps it
 * apart from other apps' actions and extras.
 */
package com.rallaro.rallaro.chat;

/**
 * Names shared by the chat's notifications and the screens they open: the action of a chat
 * notification's intent and the keys of its extras.
 */
public class LCIMConstants {

    /**
     * Shared by every name below, so changing it renames all of them at once.
     */
    private static final String PREFIX = "com.rallaro.rallaro.chat.";

    /** Action of the intent a chat notification opens. */
    public static final String CHAT_NOTIFICATION_ACTION = PREFIX + "CHAT_NOTIFICATION_ACTION";

    /** Extra: the page the opened screen should show. */
    public static final String CHANGE_CURRENT_PAGE = PREFIX + "change_current_page";

    /** Extra: id of the conversation the notification is about. */
    public static final String CONVERSATION_ID = PREFIX + "conversation_id";

    /** Extra: id of the user who sent the message. */
    public static final String PEER_ID = PREFIX + "peer_id";
}
