/*
 * Hosts one of three fragments in R.id.content. Three buttons swap them through show, which also
 * records the current one in shown. A receiver registered for three actions reloads only the
 * visible fragment: the notification action updates the notices, and the other two reload the room
 * history. onResume refreshes visible notices, and onNewIntent refreshes visible rooms.
 */
package com.rallaro.rallaro.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.rallaro.BaseActivity;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.receiver.NotificationReceiver;
import com.rallaro.rallaro.view.ChatRoomFragment;
import com.rallaro.rallaro.view.NoticeFragment;
import com.rallaro.rallaro.view.TravellerFragment;

/**
 * The older app's messages: the chat rooms, the travel mates and the notices, one at a time. Opened
 * from a notification ("src" = "notify") it shows the notices. The rooms reload when a message
 * arrives or the user is taken out of a room, the notices when one is pushed.
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each fragment is created once per activity and reused on every switch, so the same instance
     * comes back each time.
     */
    private final ChatRoomFragment rooms = ChatRoomFragment.newInstance();
    private final TravellerFragment mates = TravellerFragment.newInstance();
    private final NoticeFragment notices = NoticeFragment.newInstance();
    /**
     * Compared by reference to decide which fragment a refresh is aimed at.
     */
    private Fragment shown;

    private final BroadcastReceiver refresh = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (NotificationReceiver.MESSAGE_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                // Updates the notices only while they are shown and their view exists.
                if (shown == notices && notices.getView() != null) notices.update();
            } else if (shown == rooms) {
                rooms.loadHistory();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        findViewById(R.id.btn_rooms).setOnClickListener(this);
        findViewById(R.id.btn_mates).setOnClickListener(this);
        findViewById(R.id.btn_notices).setOnClickListener(this);
        // An opening from a notification starts on the notices; every other opening starts on the
        // rooms.
        show("notify".equals(getIntent().getStringExtra("src")) ? notices : rooms);
        IntentFilter filter = new IntentFilter(NotificationReceiver.MESSAGE_NOTIFICATION_RECEIVED);
        filter.addAction("com.rallaro.new_message_received");
        filter.addAction("com.rallaro.kill_member");
        // The receiver lives from onCreate to onDestroy, so it also fires while the screen is
        // paused.
        registerReceiver(refresh, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shown == notices) notices.update();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent to this existing instance reloads visible rooms; the "src" extra of that
        // intent is not read.
        if (shown == rooms) rooms.loadHistory();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(refresh);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_rooms:
                show(rooms);
                break;
            case R.id.btn_mates:
                show(mates);
                break;
            case R.id.btn_notices:
                show(notices);
                break;
        }
    }

    private void show(Fragment fragment) {
        shown = fragment;
        // commitNow applies the replace before returning, so the next check sees this switch. When
        // the view is still null, as it can be during onCreate, onResume performs the update.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commitNow();
        if (fragment == notices && notices.getView() != null) notices.update();
    }
}
