/*
 * Drives the app's push handling by broadcasting the push intent with a JSON payload and then
 * checking what the app did in response. Depending on the category, the result is a started
 * activity, an event on the EventBus, a posted notification, or a cleared login. The helper push
 * sends on the public channel and then idles the main looper, so the receiver and anything it
 * posts have run before the assertions. Each test logs a user in first, so pushes that act on the
 * signed-in user find one.
 */
package com.rallaro.rallaro.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.TestApp;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.AddTeamNotifyBean;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** LeanCloud pushes, delivered as its service delivers them to MyCustomReceiver (broadcast com.avos.UPDATE_STATUS). */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static void push(String json) {
        // The action and both extra keys must be exactly what the receiver reads; the JSON travels
        // as the data extra.
        TestApp.app().sendBroadcast(new Intent("com.avos.UPDATE_STATUS")
                .putExtra("com.avos.avoscloud.Channel", "public").putExtra("com.avos.avoscloud.Data", json));
        // Without idling the main looper, the broadcast and any work it posts stay queued, and the
        // assertions would see nothing yet.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Listens as the team screen does for the team-join events. */
    public static class Team {
        /**
         * Kept as a list rather than a flag, so a second delivery of the same push would show as a
         * size of 2.
         */
        final List<AddTeamNotifyBean> joins = new ArrayList<>();

        @Subscribe
        public void onEvent(AddTeamNotifyBean bean) {
            joins.add(bean);
        }
    }

    /** A medal earned while the app is in front shows as NoticeDialogAct, which opens the medals. */
    @Test
    public void aMedalPushShowsAsADialogThatOpensTheMedals() {
        TestApp.login(Screens.phone(), "Ann");
        push("{\"category\":\"medal\",\"alert\":\"You earned 10 km\",\"desc\":\"Ten kilometres travelled\",\"img\":\"\"}");
        // Returns the earliest started intent not yet taken; if the push started nothing, this is
        // null and the next line fails.
        Intent started = shadowOf(TestApp.app()).getNextStartedActivity();
        assertEquals(NoticeDialogAct.class.getName(), started.getComponent().getClassName());
        // The dialog is built from the very intent the push started, so whatever the push put on
        // that intent reaches the screen.
        NoticeDialogAct dialog = org.robolectric.Robolectric.buildActivity(NoticeDialogAct.class, started).setup().get();
        assertEquals("You earned 10 km", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Ten kilometres travelled", ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString());
        // tap also asserts that the button started MyMedalAct.
        Screens.tap(dialog, R.id.btn_see, MyMedalAct.class);
        assertTrue(dialog.isFinishing());
    }

    /** A forced logout clears the login and returns home; a team join goes on the bus; others are notifications. */
    @Test
    public void logoutTeamJoinAndOtherPushes() {
        TestApp.login(Screens.phone(), "Ann");
        Team team = new Team();
        // Registered only around the join push, so the later pushes cannot add to joins.
        EventBus.getDefault().register(team);
        push("{\"category\":\"join\",\"item_id\":\"42\"}");
        EventBus.getDefault().unregister(team);
        assertEquals(1, team.joins.size());

        push("{\"category\":\"essay\",\"alert\":\"A new travel note\",\"uname\":\"Bob\"}");
        NotificationManager nm = (NotificationManager) TestApp.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The essay push is checked through the notification it posted under id 110, whose content
        // text must be the push's alert.
        Notification n = shadowOf(nm).getNotification(110);
        assertEquals("A new travel note", shadowOf(n).getContentText().toString());

        push("{\"category\":\"logout\"}");
        // The forced logout must leave the stored token empty and then start MainActivity.
        assertEquals("", SharedUtil.getCommon(TestApp.app(), "token"));
        Intent home = shadowOf(TestApp.app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
    }
}
