/*
 * Intents with any other action are ignored. The conversation wipe runs on the receiver's thread
 * before MainActivity is started.
 */
package com.rallaro.rallaro.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rallaro.rallaro.GApp;
import com.rallaro.rallaro.act.MainActivity;
import com.rallaro.rallaro.chat.cache.IMConversation;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Handles the "rallaro.logout" broadcast: clears user data and cached conversations, then returns
 * to MainActivity.
 */
public class LogoutReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals("rallaro.logout")){
            GApp.Logout(context);//清空用户信息
            clearAllConvs();
            Intent inten = new Intent(context, MainActivity.class);
            // NEW_TASK is needed to start an activity from a receiver's context. CLEAR_TOP removes
            // any activities above an existing MainActivity.
            inten.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            inten.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(inten);
        }
    }

    /**
     * Opens the default Realm, deletes every conversation row in one transaction, and closes the
     * instance it opened.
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
