/*
 * Registers a second user with an uploaded track, signs ME in through RecordTrackTest, and has the
 * stub server put both in a team. It then drives a single recording NewTrackActV2 through the
 * all-users view, a team join delivered through onNewIntent, the team chat and leaving the team.
 * Private fields and methods are reached with ReflectionHelpers. Progress is awaited through the
 * server's call records and the map's markers.
 */
package com.rallaro.rallaro.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.TestApp;
import com.rallaro.rallaro.chat.ChatActivity;
import com.rallaro.rallaro.dialog.SaveTrackDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Others, friends and the team while recording (NewTrackActV2). */
@RunWith(RobolectricTestRunner.class)
public class TeamTest {
    /**
     * OTHER owns the uploaded track and ME records. TestApp.server().createTeam(ME, OTHER) puts
     * both numbers in the team.
     */
    private static final String ME = "13800000004", OTHER = "13800000005";

    /** The other user has uploaded a track ending near Wangfujing. */
    private static void otherHasRecorded() {
        String token = TestApp.register(OTHER, "Runner");
        String segment = "[{\"id\":1,\"startPoint\":{\"createTime\":\"1700000000000\",\"track_type\":9},"
                + "\"endPoint\":{\"distance\":\"500\",\"duration\":\"300000\",\"endTime\":\"1700000300000\"},"
                + "\"pointList\":[{\"latitude\":\"39.911\",\"longitude\":\"116.41\",\"logTime\":\"1700000300000\"}]}]";
        // Posts one segment straight to the server with OTHER's token. A "code" of 0 means it was
        // accepted. Its point matches the position used by move below.
        assertEquals(0, TestApp.call("POST", "/v4/track/new-batch", token, "validate", "0", "data", segment).get("code").getAsInt());
    }

    @Test
    public void othersShowOnTheMapTheTeamIsJoinedSeenAndLeft() {
        TestApp.server();
        otherHasRecorded();
        RecordTrackTest.signIn(ME);
        int team = TestApp.server().createTeam(ME, OTHER);
        NewTrackActV2 act = RecordTrackTest.startRecording();
        // Puts ME at the same coordinates as OTHER's track, so OTHER counts as nearby.
        new RecordTrackTest().move(39.911, 116.41);
        // The map is read from the private mapboxMap field, so its markers can be checked.
        MapboxMap map = ReflectionHelpers.getField(act, "mapboxMap");

        // everyone: the other's marker
        act.findViewById(R.id.tv_all).performClick();
        TestApp.waitForCall("GET", "/v2/track/real-position");
        // zoomed in, the map's camera moves: the people near its centre get markers
        MapView mapView = act.findViewById(R.id.mapview);
        act.onZoomChange(mapView, 11, 10);
        act.onCameraPosition(new LatLng(39.911, 116.41));
        TestApp.waitFor(() -> map.getMarkers().stream().anyMatch(m -> "Runner".equals(m.getTitle())), 5000);

        // the team: joined from its chat, members on the map, its chat, then left
        Intent join = new Intent(act, NewTrackActV2.class).putExtra("groupId", String.valueOf(team)).putExtra("chatId", "team-" + team);
        // onNewIntent is called through reflection with the "groupId" and "chatId" extras, as if
        // the team's chat had opened the screen.
        ReflectionHelpers.callInstanceMethod(act, "onNewIntent", ClassParameter.from(Intent.class, join));
        TestApp.waitForCall("POST", "/v4/track/show-teamer");
        // Team members appear as markers whose titles start with "group_".
        TestApp.waitFor(() -> map.getMarkers().stream().anyMatch(m -> m.getTitle().startsWith("group_")), 5000);
        act.findViewById(R.id.iv_chat).performClick();
        Intent chat = TestApp.waitFor(() -> shadowOf(act).getNextStartedActivity(), 5000);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat receives both team members in "user_list".
        assertEquals(2, ((java.util.List<?>) chat.getSerializableExtra("user_list")).size());

        act.findViewById(R.id.iv_quit).performClick();
        TestApp.waitFor(() -> true, 100);
        // Takes the most recently added SaveTrackDialog, in case earlier ones are still in the
        // fragment manager.
        SaveTrackDialog confirm = (SaveTrackDialog) act.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SaveTrackDialog).reduce((a, b) -> b).get();
        confirm.getDialog().findViewById(R.id.btn_register).performClick();
        TestApp.waitFor(() -> act.findViewById(R.id.iv_quit).getVisibility() == View.GONE, 5000);
        // After leaving the team, the server lists one member left in it.
        assertEquals(1, TestApp.server().team(team).size());
    }
}
