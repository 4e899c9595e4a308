/*
 * Bound service that installs the chat callbacks when it is created and then opens the chat client
 * for the user stored in preferences. On each shouldShowNotification call, the adapter posts a
 * notification if the app is not in the foreground, and it sends com.rallaro.new_message_received
 * in every case. Being kicked from a conversation deletes its room and broadcasts
 * com.rallaro.kill_member. The counter total lives in the service instance, so it grows while the
 * service lives and starts again at 0 when the service is recreated.
 */
package com.rallaro.rallaro.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMConversationEventHandler;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avoscloud.leanchatlib.controller.ChatManager;
import com.avoscloud.leanchatlib.controller.ChatManagerAdapter;
import com.avoscloud.leanchatlib.db.RoomsTable;
import com.avoscloud.leanchatlib.model.UserInfo;
import com.rallaro.core.user.User;
import com.rallaro.core.util.SharedPreferencesUtil;
import com.rallaro.rallaro.MainApplication;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.activity.MessageActivity;

import java.util.List;

public class AovsService extends Service {
	
	private Notification notify;
	private int total = 0;
	@Override
	public IBinder onBind(Intent intent) {
		return new AovsBinder();
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// init runs first so that the adapter and the conversation handler are set before initChat
		// opens the client.
		init();
		initChat();
	}
	

	private void init(){
		 ChatManager chatManager = ChatManager.getInstance();
		 chatManager.setChatManagerAdapter(new ChatManagerAdapter() {
             
             @Override
             public void cacheUserInfoByIdsInBackground(List<String> userIds) throws Exception {
             }
             
             @Override
             public UserInfo getUserInfoById(String userId) {
            	 UserInfo userInfo = new UserInfo();
            	 userInfo.setUsername(userId);
            	 return userInfo;
             }
             
             @Override
             public void shouldShowNotification(Context context, String selfId,
                     AVIMConversation conversation, AVIMTypedMessage msg) {
            	 // 应用不在前台时才发通知
            	 if(!((MainApplication)getApplication()).isAppOn()){
            		 sendNotification();
            	 }
            	 // Sent whether or not the app is in the foreground.
            	 sendBroadcast();
             }
         });
		 
		// 设置自己在加入/踢出对话的处事方式。例如由谁操作
		 AVIMMessageManager.setConversationEventHandler(new AVIMConversationEventHandler() {
             @Override
             public void onMemberLeft(AVIMClient avimClient, AVIMConversation avimConversation, List<String> list, String s) {
                 
             }
             
             @Override
             public void onMemberJoined(AVIMClient avimClient, AVIMConversation avimConversation, List<String> list, String s) {
                 
             }
             
             @Override
             public void onKicked(AVIMClient avimClient, AVIMConversation avimConversation, String s) {
            	// 从会话移除
                 RoomsTable roomTable = RoomsTable.getCurrentUserInstance();
                 // The room is deleted before the broadcast, so receivers that reload the list no
                 // longer find it.
                 roomTable.deleteRoom(avimConversation.getConversationId());
                 // 更新对话列表
                 Intent intent =new Intent("com.rallaro.kill_member");
                 sendBroadcast(intent);

             }
             
             @Override
             public void onInvited(AVIMClient avimClient, AVIMConversation avimConversation, String s) {
             }
         });
	}
	private void initChat(){
        ChatManager chatManager = ChatManager.getInstance();
        User user = SharedPreferencesUtil.readUser(this);
        // Sets up the local database for this user id before the client opens with the same id;
        // the numeric uid becomes a string by concatenation.
        chatManager.setupDatabaseWithSelfId(user.uid+"");
		chatManager.openClientWithSelfId(user.uid + "", new AVIMClientCallback() {
            @Override
            public void done(AVIMClient client, AVIMException e) {
                // A failed open is only printed and is not retried here; the service keeps running
                // without an open client.
                if (e != null) {
                    e.printStackTrace();
                }
            }
        });
	}
	
    private void sendNotification() {
    	Intent i = new Intent(this, MessageActivity.class);
    	i.putExtra("src","notify");
    	// With request code 0 and flags 0, a later call gets back the existing PendingIntent with
    	// its first extras unchanged.
    	PendingIntent intent = PendingIntent.getActivity(this, 0, i, 0);
    	// Example: three notified messages give total 3, so the notification shows 3. Nothing in
    	// this class lowers the count.
    	total ++;
    	notify = new Notification.Builder(this)
    			.setSmallIcon(R.drawable.ic_launcher)
    			.setTicker("您有一条未读消息")
    			.setContentTitle("RallaRo")
    			.setContentText("您有一条未读消息")
    			.setContentIntent(intent)
    			.setNumber(total)
    			.build();
    	// Auto-cancel removes the notification once the user taps it.
    	notify.flags |= Notification.FLAG_AUTO_CANCEL;
    	// The shown count matches setNumber(total).
    	notify.number = total;
    	NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    	// Id 1 replaces the earlier notification, so only one is shown, carrying the latest count.
    	manager.notify(1, notify);
    }
    
    private void sendBroadcast(){
    	Intent intent =new Intent("com.rallaro.new_message_received");
        sendBroadcast(intent);
    }
	

	/**
	 * Returns the running instance so that a caller bound in the same process can call its methods
	 * directly.
	 */
	public class AovsBinder extends Binder{
		public AovsService getService(){
			return AovsService.this;
		}
	}
}
