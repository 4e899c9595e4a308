/* Stand-in for the LeanCloud IM v2 SDK (not available here): an in-memory IM inside the process. */
package com.avos.avoscloud.im.v2;

/** Handler for typed messages; register it with AVIMMessageManager for AVIMTypedMessage.class. */
public class AVIMTypedMessageHandler<T extends AVIMTypedMessage> extends MessageHandler<T> {
}
