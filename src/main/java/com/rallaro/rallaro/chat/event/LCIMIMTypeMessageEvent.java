/*
 * Has no constructor, so both public fields start null until a caller assigns them.
 */
package com.rallaro.rallaro.chat.event;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

/**
 *
 * 封装消息和会话的 event
 *
 */
public class LCIMIMTypeMessageEvent {
  public AVIMConversation conversation;
  public AVIMTypedMessage message;
}
