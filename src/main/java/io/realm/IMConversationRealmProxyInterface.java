/*
 * Declares the get and set accessor pair for each of the fifteen properties of a conversation
 * object held in a Realm store, in the realmGet$ and realmSet$ naming form that Realm uses for
 * managed fields; each pair shares one type, either String, int, long or boolean.
 */
package io.realm;

public interface IMConversationRealmProxyInterface {

    public String realmGet$friendId();
    public void realmSet$friendId(String value);

    public String realmGet$conversationId();
    public void realmSet$conversationId(String value);

    public String realmGet$image();
    public void realmSet$image(String value);

    public String realmGet$name();
    public void realmSet$name(String value);

    public int realmGet$level();
    public void realmSet$level(int value);

    public String realmGet$GroupName();
    public void realmSet$GroupName(String value);

    public String realmGet$groupChatId();
    public void realmSet$groupChatId(String value);

    public String realmGet$groupId();
    public void realmSet$groupId(String value);

    public String realmGet$lastMsg();
    public void realmSet$lastMsg(String value);

    public long realmGet$updateTime();
    public void realmSet$updateTime(long value);

    /**
     * The property name itself includes the is prefix, so its accessors are realmGet$isGroupChat
     * and realmSet$isGroupChat, not names built from groupChat.
     */
    public boolean realmGet$isGroupChat();
    public void realmSet$isGroupChat(boolean value);

    public boolean realmGet$block();
    public void realmSet$block(boolean value);

    public int realmGet$unreadCount();
    public void realmSet$unreadCount(int value);

    public int realmGet$lastMsgType();
    public void realmSet$lastMsgType(int value);

    public String realmGet$members();
    public void realmSet$members(String value);
}
