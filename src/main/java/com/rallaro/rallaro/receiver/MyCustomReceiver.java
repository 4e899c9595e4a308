/*
 * Handles push broadcasts. Every broadcast restarts the push service, and only those with the
 * update-status action are parsed and routed by the category in their JSON payload. The payload is
 * read twice: once as a JSONObject to log each key, and once through Gson as a NoticeBean. A medal
 * notice opens NoticeDialogAct while the app is in the foreground, and otherwise becomes a system
 * notification. A join notice is posted on EventBus, and a logout notice clears user state and
 * cached conversations and then reopens MainActivity. Any other notice becomes a system
 * notification.
 */
package com.rallaro.rallaro.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.avos.avoscloud.PushService;
import com.rallaro.rallaro.GApp;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.MainActivity;
import com.rallaro.rallaro.act.NoticeDialogAct;
import com.rallaro.rallaro.chat.cache.IMConversation;
import com.google.gson.Gson;
import com.valraren.rallaro.netlibrary.okhttp.bean.NoticeBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.AddTeamNotifyBean;
import com.valraren.rallaro.netlibrary.okhttp.log.LOG;
import com.valraren.rallaro.netlibrary.okhttp.utils.MarketUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCustomReceiver extends BroadcastReceiver {
    /**
     * Recreated on every broadcast before the payload is parsed.
     */
    private Gson gson;

    @Override
    public void onReceive(Context context, Intent intent) {
        LOG.d(false, "MyCustomReceiver", "Get Broadcat");
        // Started on every broadcast, whatever its action.
        context.startService(new Intent(context, PushService.class));

        String action = intent.getAction();
        gson = new Gson();
        // Any other action stops here, after the service start.
        if (action.equals("com.avos.UPDATE_STATUS")) {
            String channel = null;
            try {
                channel = intent.getExtras().getString("com.avos.avoscloud.Channel");
                // A payload that is not valid JSON throws JSONException here, so nothing is routed
                // and the error is only logged.
                JSONObject json = new JSONObject(intent.getExtras().getString("com.avos.avoscloud.Data"));
                LOG.d(false, "MyCustomReceiver", "got action " + action + " on channel " + channel + " with:");
                Iterator itr = json.keys();
                while (itr.hasNext()) {
                    String key = (String) itr.next();
                    LOG.d(false, "MyCustomReceiver", "..." + key + " => " + json.getString(key));
                }
                // Second parse of the same payload, this time into the bean whose category drives
                // the routing below.
                NoticeBean bean = gson.fromJson(intent.getExtras().getString("com.avos.avoscloud.Data"), NoticeBean.class);
                // A null category falls through to the plain notification.
                if ("medal".equals(bean.category)) {
                    if (MarketUtil.isRunningForeground(context)) {
                        // The dialog receives the raw JSON payload under "json". NEW_TASK is
                        // needed to start an activity from a receiver's context.
                        Intent intents = new Intent(context, NoticeDialogAct.class);
                        intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intents.putExtra("json", intent.getExtras().getString("com.avos.avoscloud.Data"));
                        context.startActivity(intents);
                    } else {
                        notify(context, bean);
                    }
                } else if ("join".equals(bean.category)) {
                    // Both constructor arguments are the notice's item_id.
                    EventBus.getDefault().post(new AddTeamNotifyBean(bean.item_id, bean.item_id));
                } else if ("logout".equals(bean.category)) {
                    // Same teardown as LogoutReceiver: clear user info, drop cached conversations,
                    // then reopen MainActivity on a cleared stack.
                    LOG.e(false,"TAG","踢下线");
                    GApp.Logout(context);//清空用户信息
                    clearAllConvs();
                    Intent inten = new Intent(context, MainActivity.class);
                    inten.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    inten.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(inten);
                } else {
                    notify(context, bean);
                }
            } catch (JSONException e) {
                LOG.d(false, "MyCustomReceiver", "JSONException: " + e.getMessage());
            }
        }
    }

    /**
     * Posts a system notification whose text is the notice's alert and whose ticker is its uname.
     * Tapping it opens MainActivity.
     */
    private void notify(Context context, NoticeBean bean) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // The payload extra is an empty string, so MainActivity gets the key but none of the
        // notice data.
        intent.putExtra("com.avos.avoscloud.Data", "");
        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier matching pending intent, so
        // only the latest notification's intent stays valid.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // The full-screen intent with the high-priority flag lets the notification pop up over
        // other apps. Auto-cancel removes it once it is tapped.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(context.getResources().getString(R.string.app_name))
                        .setContentText(bean.alert)
                        .setTicker(bean.uname)
                        .setContentIntent(pendingIntent)
                        .setFullScreenIntent(pendingIntent, true)
                        .setAutoCancel(true);
        SharedUtil.getCommon(context, "installationid");
        NotificationManager mNotifyMgr =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is fixed at 110, so each new notification replaces any earlier one still shown.
        mNotifyMgr.notify(110, mBuilder.build());
    }

    /**
     * Same as in LogoutReceiver: removes every IMConversation from the default Realm in one
     * transaction.
     */
    private void clearAllConvs() {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<IMConversation> conversations = realm.where(IMConversation.class).findAll();
        realm.beginTransaction();
        conversations.deleteAllFromRealm();
        realm.commitTransaction();
        realm.close();
    }
}
