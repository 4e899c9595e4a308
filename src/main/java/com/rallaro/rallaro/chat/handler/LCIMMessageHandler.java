/*
 * Receives typed instant messages and drops them unless the client matches the current user and
 * the sender is someone else. It then skips conversations that the local Realm store marks as
 * blocked. For every other message it caches the conversation through LCChatConversationCache,
 * shows a system notification when enabled (built by sendNotification and
 * getIMNotificationIntent), and finally posts an LCIMIMTypeMessageEvent on the default EventBus.
 * The Realm instance opened in the constructor is shared by every onMessage call.
 */
package com.rallaro.rallaro.chat.handler;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessageHandler;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMLocationMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.rallaro.rallaro.chat.ChatEntryActivity;
import com.rallaro.rallaro.chat.LCIMConstants;
import com.rallaro.rallaro.chat.LCIMNotificationUtils;
import com.rallaro.rallaro.chat.cache.IMConversation;
import com.rallaro.rallaro.chat.cache.LCChatConversationCache;
import com.rallaro.rallaro.chat.event.LCIMIMTypeMessageEvent;
import com.orhanobut.logger.Logger;
import com.valraren.rallaro.netlibrary.okhttp.log.LOG;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;

public class LCIMMessageHandler extends AVIMTypedMessageHandler<AVIMTypedMessage> {

    private Context context;

    private Realm realm;

    private static final String TAG = LCIMMessageHandler.class.getSimpleName();

    /**
     * Keeps only the application context, so the handler never holds the caller's Activity. The
     * Realm instance is opened once here and reused for every blocked-conversation lookup, and
     * Realm instances are bound to the thread that opened them.
     */
    public LCIMMessageHandler(Context context) {
        this.context = context.getApplicationContext();
        realm = Realm.getDefaultInstance();
    }

    @Override
    public void onMessage(AVIMTypedMessage message, AVIMConversation conversation, AVIMClient client) {
        LOG.d(false, TAG, "on message in typedMessage handler");
        // A null message or a message without an id is only logged, never cached, notified or
        // posted.
        if (null != message && null != message.getMessageId()) {
            if (null == LChatKit.getInstance().getCurrentUserId()) {
                LOG.d(false, TAG, "selfId is null, please call LCChatKit.open!");
                // With no current user set, the client is closed and the message is dropped.
                client.close(null);
            } else if (!client.getClientId().equals(LChatKit.getInstance().getCurrentUserId())) {
                // A client whose id differs from the current user's id is closed, and its message
                // is dropped.
                client.close(null);
            } else if (message.getFrom().equals(client.getClientId())) {
                // 来自自己的消息，不作解析
                LOG.d(false, TAG, "on message callback from id is self");
            } else {
                // Looks up the stored conversation by id. A missing row counts as not blocked, so
                // only an explicit block flag stops the message, and then no cache update,
                // notification or event happens.
                final IMConversation imConversation = realm.where(IMConversation.class).equalTo("conversationId",
                        conversation.getConversationId()).findFirst();
                if (imConversation != null && imConversation.isBlock()) {
                    return;
                }

                // Both branches cache the same way except for the boolean after the 0, which is
                // true only when a notification is shown. The last argument marks conversations
                // with three or more members, e.g. 2 members gives false and 3 gives true.
                if (LCIMNotificationUtils.isShowNotification(conversation.getConversationId())) {
                    LCChatConversationCache.getInstance().cacheConversation(conversation, message, message.getConversationId
                                    (), message
                                    .getFrom(), null, null,
                            0, true, conversation.getMembers().size() >= 3);
                    sendNotification(message, conversation);
                } else {
                    LCChatConversationCache.getInstance().cacheConversation(conversation, message, message.getConversationId
                                    (), message
                                    .getFrom(), null, null,
                            0, false, conversation.getMembers().size() >= 3);
                }
                // Posted for every accepted message, whether or not it was notified, and always
                // after the cache update.
                sendEvent(message, conversation);
            }
        } else {
            Logger.d("may be SDK Bug, message or message id is null");
        }
    }

    /**
     * Only logs after the base handling; receipts never touch the cache or post events.
     */
    @Override
    public void onMessageReceipt(AVIMTypedMessage message, AVIMConversation conversation, AVIMClient client) {
        super.onMessageReceipt(message, conversation, client);
        LOG.d(false, TAG, "onMessageReceipt");
    }

    /**
     * Subscribers receive the raw message and conversation objects.
     */
    private void sendEvent(AVIMTypedMessage message, AVIMConversation conversation) {
        LCIMIMTypeMessageEvent event = new LCIMIMTypeMessageEvent();
        event.message = message;
        event.conversation = conversation;
        EventBus.getDefault().post(event);
    }

    /**
     * The title comes from the message's "nickName" attribute; the fixed app title stays only for
     * types not matched below. The body is the message text, a fixed label for image and audio
     * messages, or the "locationDesc" attribute for location messages.
     */
    private void sendNotification(AVIMTypedMessage message, AVIMConversation conversation) {
        if (null != conversation && null != message) {
            String messageContent = "您有一条消息";
            String title = "RallaRo";
            if (message instanceof AVIMTextMessage) {
                title = (String) ((AVIMTextMessage) message).getAttrs().get("nickName");
                // A text message with empty text gets a fixed label instead of its text.
                if (TextUtils.isEmpty(((AVIMTextMessage) message).getText())) {
                    messageContent = "位置";
                } else {
                    messageContent = ((AVIMTextMessage) message).getText();
                }

            } else if (message instanceof AVIMImageMessage) {
                title = (String) ((AVIMImageMessage) message).getAttrs().get("nickName");
                messageContent = "图片";
            } else if (message instanceof AVIMLocationMessage) {
                title = (String) ((AVIMLocationMessage) message).getAttrs().get("nickName");
                messageContent = (String) ((AVIMLocationMessage) message).getAttrs().get("locationDesc");
            } else if (message instanceof AVIMAudioMessage) {
                title = (String) ((AVIMAudioMessage) message).getAttrs().get("nickName");
                messageContent = "语音";
            }
            Intent intent = getIMNotificationIntent(conversation.getConversationId(), message.getFrom());
            LCIMNotificationUtils.showNotification(context, title, messageContent, null, intent);
        }
    }

    /**
     * Tapping the notification opens ChatEntryActivity with the conversation id and the sender id
     * as extras.
     */
    private Intent getIMNotificationIntent(String conversationId, String peerId) {
        Intent intent = new Intent(context, ChatEntryActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setAction(LCIMConstants.CHAT_NOTIFICATION_ACTION);
        intent.putExtra(LCIMConstants.CHANGE_CURRENT_PAGE, 2);
        intent.putExtra(LCIMConstants.CONVERSATION_ID, conversationId);
        intent.putExtra(LCIMConstants.PEER_ID, peerId);
        // Limits intent resolution to this app's own package.
        intent.setPackage(context.getPackageName());
        // setFlags replaces the flag set by addFlags above, so the final flags are exactly
        // SINGLE_TOP plus CLEAR_TOP. An existing ChatEntryActivity is reused instead of a new one
        // being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return intent;
    }
}
