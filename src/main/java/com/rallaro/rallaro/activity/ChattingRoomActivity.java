/*
 * Runs a plain chat screen on the AVIM instant-messaging SDK. It looks up the conversation by id
 * through ChatManager, loads up to 50 earlier messages and adds each live message for this
 * conversation to a string list shown in a ListView. Sent text goes through
 * conversation.sendMessage, and its line is added only once the send reports no error. History,
 * live messages and the user's own sends all reach the list through show. The message handler is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.rallaro.rallaro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessageHandler;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.controller.ChatManager;
import com.rallaro.BaseActivity;
import com.rallaro.rallaro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat room of the older app: the conversation "convid" (registered with ChatManager by the
 * screen that opens it) titled "USER_NAME"; its messages, a box to send text, and its members.
 */
public class ChattingRoomActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Backing list of the adapter, one "sender: text" string per message. The adapter reads it
     * directly, so each change needs notifyDataSetChanged.
     */
    private final List<String> lines = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private AVIMConversation conversation;
    private EditText editView;

    /**
     * Registered for every typed message, so it filters: a message is shown only if it belongs to
     * the open conversation and arrived at the client whose id is ChatManager's self id.
     */
    private final AVIMTypedMessageHandler<AVIMTypedMessage> handler = new AVIMTypedMessageHandler<AVIMTypedMessage>() {
        @Override
        public void onMessage(AVIMTypedMessage message, AVIMConversation conv, AVIMClient client) {
            if (conversation != null && conv.getConversationId().equals(conversation.getConversationId())
                    && client.getClientId().equals(ChatManager.getInstance().getSelfId())) {
                show(message);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatting_room);
        // Can be null when ChatManager does not know the id. Every later use checks for null, and
        // in that case the screen shows no history and cannot send.
        conversation = ChatManager.getInstance().lookUpConversationById(getIntent().getStringExtra("convid"));
        ((TextView) findViewById(R.id.txt_title)).setText(getIntent().getStringExtra("USER_NAME"));
        editView = (EditText) findViewById(R.id.edit_message);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines);
        ((ListView) findViewById(R.id.list_messages)).setAdapter(adapter);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_send).setOnClickListener(this);
        findViewById(R.id.btn_mates).setOnClickListener(this);
        // The handler is registered even when conversation is null; it then shows nothing.
        AVIMMessageManager.registerMessageHandler(AVIMTypedMessage.class, handler);
        if (conversation != null) {
            // Asks for up to 50 recent messages. On error, messages is null and nothing is shown,
            // with no retry. Lines are appended in arrival order, so a live message that lands
            // before this reply appears above the history.
            conversation.queryMessages(50, new AVIMMessagesQueryCallback() {
                @Override
                public void done(List<AVIMMessage> messages, AVIMException e) {
                    if (messages != null) {
                        for (AVIMMessage m : messages) show(m);
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so incoming messages stop reaching this screen
        // once it is gone.
        AVIMMessageManager.unregisterMessageHandler(AVIMTypedMessage.class, handler);
        super.onDestroy();
    }

    private void show(AVIMMessage message) {
        // A message that is not text shows its class's simple name in brackets. For example, an
        // image message appears as "[AVIMImageMessage]".
        String text = message instanceof AVIMTextMessage ? ((AVIMTextMessage) message).getText() : "[" + message.getClass().getSimpleName() + "]";
        lines.add(message.getFrom() + ": " + text);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_mates:
                if (conversation == null) return;
                Intent intent = new Intent(this, RoomMatesActivity.class);
                // RoomMatesActivity receives the conversation id and this screen's title under
                // "CHAT_NAME".
                intent.putExtra(RoomMatesActivity.CONVID, conversation.getConversationId());
                intent.putExtra("CHAT_NAME", getIntent().getStringExtra("USER_NAME"));
                startActivity(intent);
                break;
            case R.id.btn_send:
                final String text = editView.getText().toString().trim();
                // Blank or whitespace-only input is ignored. The trimmed text is also what gets
                // sent.
                if (TextUtils.isEmpty(text) || conversation == null) return;
                final AVIMTextMessage message = new AVIMTextMessage();
                message.setText(text);
                conversation.sendMessage(message, new AVIMConversationCallback() {
                    @Override
                    public void done(AVIMException e) {
                        // The box is cleared and the line shown only on success. On failure the
                        // typed text stays in place for another try.
                        if (e == null) {
                            editView.setText("");
                            show(message);
                        }
                    }
                });
                break;
        }
    }
}
