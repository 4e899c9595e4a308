/*
 * Publishes a moment with a photo and a place while recording, and checks what reaches the stub
 * server. photo() puts a JPEG into the test media provider so the editor can pick it, and editor()
 * opens EditPositionAct from the recording screen. Each child screen's result is forwarded by
 * hand, because the activities are built separately. The server's stored moment is then checked
 * for its text, its place, and an uploaded picture that can be fetched back.
 */
package com.rallaro.rallaro.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.new_track.ImportAlbumTest;
import com.rallaro.rallaro.TestApp;
import com.rallaro.rallaro.act.new_track.EditPositionAct;
import com.rallaro.rallaro.act.new_track.SearchLocationAct;
import com.rallaro.stub.server.StubServer;
import com.valraren.rallaro.netlibrary.okhttp.oki.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

/** A moment published at a position while recording (EditPositionAct, SearchLocationAct, push-hole). */
@RunWith(RobolectricTestRunner.class)
public class MomentTest {
    /**
     * The same number signs the user in and selects this user's moments on the server.
     */
    private static final String PHONE = "13800000002";

    /** A photo in the phone's media store. */
    public static File photo() throws Exception {
        // A 320×240 solid blue bitmap is written as a JPEG at quality 90 under the app's external
        // files directory.
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = new File(TestApp.app().getExternalFilesDir(null), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The file's path is added to the photos of the ImportAlbumTest.Album provider created
        // under the "media" authority, so it shows as a photo in the media store.
        Robolectric.buildContentProvider(ImportAlbumTest.Album.class).create("media").get().photos.add(file.getPath());
        return file;
    }

    private static EditPositionAct editor(NewTrackActV2 track) {
        track.findViewById(R.id.iv_edit).performClick();
        IntentForResult edit = shadowOf(track).getNextStartedActivityForResult();
        // The edit button must start the editor for result with request code 100; the editor is
        // built from that intent.
        assertEquals(100, edit.requestCode);
        return Robolectric.buildActivity(EditPositionAct.class, edit.intent).setup().get();
    }

    @Test
    public void momentWithPictureAndPlaceReachesTheServer() throws Exception {
        photo();
        RecordTrackTest.signIn(PHONE);
        NewTrackActV2 track = RecordTrackTest.startRecording();
        new RecordTrackTest().move(39.9110, 116.4100);
        EditPositionAct edit = editor(track);

        ((EditText) edit.findViewById(R.id.et_destription)).setText("A walk along the old street");
        edit.findViewById(R.id.tv_choose).performClick();
        // Choosing a picture must end with iv_pic visible within 5 s.
        TestApp.waitFor(() -> edit.findViewById(R.id.iv_pic).isShown(), 5000);

        // the place is searched near the position, then by name
        edit.findViewById(R.id.tv_city).performClick();
        IntentForResult search = shadowOf(edit).getNextStartedActivityForResult();
        SearchLocationAct places = Robolectric.buildActivity(SearchLocationAct.class, search.intent).setup().get();
        ListView list = places.findViewById(R.id.listview);
        // Opening the place search first queries places around the position; typing a name must
        // then narrow the list to exactly one.
        TestApp.waitForCall("POST", "/v3/track/round-search");
        TestApp.waitFor(() -> list.getAdapter().getCount() > 0, 5000);
        ((EditText) places.findViewById(R.id.et_search)).setText("故宫");
        TestApp.waitFor(() -> list.getAdapter().getCount() == 1, 5000);
        shadowOf(list).performItemClick(0);
        // The pick's result intent is handed to the editor as the answer to the search request;
        // the city field must then show the picked name.
        shadowOf(edit).receiveResult(search.intent, Activity.RESULT_OK, shadowOf(places).getResultIntent());
        assertEquals("故宫博物院", ((TextView) edit.findViewById(R.id.tv_city)).getText().toString());

        edit.findViewById(R.id.tv_create).performClick();
        TestApp.waitFor(edit::isFinishing, 10000);
        // The finished editor's result goes back to the recording screen, which then posts the
        // moment to push-hole.
        shadowOf(track).receiveResult(new Intent(track, EditPositionAct.class), Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        TestApp.waitForCall("POST", "/v4/local/push-hole");

        List<StubServer.MomentSummary> moments = TestApp.server().moments(PHONE);
        assertEquals(1, moments.size());
        assertEquals("A walk along the old street", moments.get(0).content());
        assertEquals("故宫博物院", moments.get(0).street());
        String picture = moments.get(0).pictures().get(0);
        // The path of the picture URL must have been PUT to the stub, and reading the picture back
        // through OkHttpUtils.route must return more than 100 bytes.
        TestApp.waitForCall("PUT", new URL(picture).getPath());
        try (InputStream in = new URL(OkHttpUtils.route(picture)).openStream()) {
            assertTrue(in.readAllBytes().length > 100);
        }
    }
}
