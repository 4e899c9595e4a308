/* Stand-in for the LeanCloud IM v2 SDK (not available here): an in-memory IM inside the process. */
package com.avos.avoscloud.im.v2;

/**
 * A message. Sending fills in the sender, conversation, id and time; each receiving client gets its
 * own copy, marked as incoming.
 */
public class AVIMMessage implements Cloneable {

    public enum AVIMMessageIOType {
        AVIMMessageIOTypeIn, AVIMMessageIOTypeOut
    }

    protected String conversationId;
    protected String from;
    protected String messageId;
    protected long timestamp;
    protected AVIMMessageIOType ioType = AVIMMessageIOType.AVIMMessageIOTypeOut;

    public AVIMMessage() {
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    /** Milliseconds since the epoch at which the message was sent; 0 before that. */
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public AVIMMessageIOType getMessageIOType() {
        return ioType;
    }

    public void setMessageIOType(AVIMMessageIOType ioType) {
        this.ioType = ioType;
    }

    /** A copy that can be handed to another client without sharing mutable state. */
    protected AVIMMessage copy() {
        try {
            return (AVIMMessage) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    AVIMMessage copyFor(String clientId) {
        AVIMMessage copy = copy();
        copy.ioType = clientId != null && clientId.equals(from)
                ? AVIMMessageIOType.AVIMMessageIOTypeOut : AVIMMessageIOType.AVIMMessageIOTypeIn;
        return copy;
    }
}
