/*
 * Exercises every share screen: a trip's track card, a moment's weather and location cards,
 * continents and the own world, a screenshot, the contacts invitation, the photo editor host, the
 * platform answer screens in Chinese, and the data and photo cards. Each test signs in a fresh
 * user with home(), which sets phone so the stub server can be seeded for that user. It then opens
 * a share screen, waits for its content, taps a platform slot in the ShareOpenDialog picker, and
 * checks ShareAction.last() and the server's share count. Native graphics mode makes views really
 * draw, so a shared bitmap can be compared pixel for pixel with a fresh render of the card. The
 * next, shown and texts helpers locate started screens, visible fragments and on-screen text.
 */
package com.rallaro.rallaro.act.tu_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;
import com.rallaro.rallaro.act.ScreenShotSharedAct;
import com.rallaro.rallaro.receiver.ScreenshotObserver;
import com.rallaro.rallaro.act.new_track.ShareContinentAct;
import com.rallaro.rallaro.act.new_track.ShareGlobalModeAct;
import com.rallaro.rallaro.chat.ContactsActivity;
import com.valraren.rallaro.sharelibrary.InviteDialog;
import java.io.File;
import java.io.FileOutputStream;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.TextView;

import com.valraren.rallaro.sharelibrary.WBShareActivity;
import com.valraren.rallaro.sharelibrary.wxapi.WXEntryActivity;
import org.robolectric.annotation.Config;
import java.text.SimpleDateFormat;
import java.util.Date;
import com.rallaro.rallaro.GApp;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.TestApp;
import com.rallaro.rallaro.act.MainActivity;
import com.rallaro.rallaro.act.MomentTest;
import com.rallaro.rallaro.frg.ShareDataFrg;
import com.rallaro.rallaro.frg.ShareLocationFrg;
import com.rallaro.rallaro.frg.SharePhotoFrg;
import com.rallaro.rallaro.frg.ShareTrackFrg;
import com.rallaro.rallaro.frg.ShareWeatherFrg;
import com.rallaro.stub.server.StubServer;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackDayBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.PointList;
import com.valraren.rallaro.netlibrary.okhttp.utils.PicUtils;
import com.valraren.rallaro.sharelibrary.ShareOpenDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/** Sharing: each share screen from the screen that opens it, to the platform and the server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {
    /**
     * The stub server is seeded by the tests and queried for share counts.
     */
    private final StubServer server = TestApp.server();
    /**
     * This is set by home(), so any seeding that uses phone must come after home() has been
     * called.
     */
    private String phone;

    /** A trip of a line is shared as its track card to WeChat; the server counts the share. */
    @Test
    public void aTripSharedAsItsTrackCardReachesWeChatAndTheServer() {
        MainActivity main = home();
        // The track on 2 December falls inside the trip's 1–3 December span, so it appears on the
        // trip's card.
        int trip = server.addTrip(phone, "Coast road", "2026-12-01", "2026-12-03");
        server.addTrack(phone, at("2026-12-02 09:00"), 7, 12300, "Asia", "Wuhan", "China", 30.5, 114.3, "Xianning", "China", 29.8, 114.3);
        TrackDayBean days = new TrackDayBean();
        days.startTime = "2026-12-01 00:00:00";
        days.endTime = "2026-12-03 23:00:00";
        // The day bean spans the whole trip, with its first and last dates in the list.
        days.timeList = Arrays.asList("2026-12-01", "2026-12-03");
        ShareTrackAct.lanuch(main, days, String.valueOf(GApp.getUser(main).data.user.id), 0, String.valueOf(trip), 1);
        ShareTrackAct share = next(main, ShareTrackAct.class);
        // The route text joins the start and end cities with a full-width dash.
        TestApp.waitFor(() -> texts(share).containsAll(Arrays.asList("Coast road", "Wuhan－Xianning")), 10000);

        share.findViewById(R.id.iv_share).performClick();
        View picker = TestApp.waitFor(() -> shown(share, ShareOpenDialog.class), 10000);
        picker.findViewById(R.id.lv_wechat).performClick();
        // In the default locale the lv_wechat slot sends to WEIXIN.
        ShareAction sent = ShareAction.last();
        assertEquals(SHARE_MEDIA.WEIXIN, sent.getPlatform());
        View card = shown(share, ShareTrackFrg.class).findViewById(R.id.ll_main);
        // What was sent must be identical to a fresh render of the card's ll_main view, so the
        // share is the card as displayed.
        assertTrue(PicUtils.getViewToBitmap(card, share).sameAs(sent.getMedia().getBitmap()));

        TestApp.waitFor(() -> server.shares("trip", trip) == 1, 10000);
        // The toast is the platform's name followed by the success text, and the picker must be
        // closed afterwards.
        assertEquals("WEIXIN" + share.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        assertTrue(shown(share, ShareOpenDialog.class) == null);
    }


    /** A span of a moment's words becomes its weather card, goes to Twitter, and the moment's share count grows. */
    @Test
    public void aMomentsChosenWordsShareAsItsWeatherCard() {
        MainActivity main = home();
        // The PointList mirrors the moment just added on the server, using its returned id.
        PointList moment = moment(main, server.addMoment(phone, "Sunrise over the lake", 30.52, 114.31));
        ChooseShareSpanAct.lanuch(main, 0, moment);
        ChooseShareSpanAct choose = next(main, ChooseShareSpanAct.class);
        TextView words = choose.findViewById(R.id.tv_content);
        // Selecting characters 0 to 7 picks "Sunrise", the word the cards must show.
        Selection.setSelection((Spannable) words.getText(), 0, 7);
        choose.findViewById(R.id.btn_create).performClick();
        ShareTreeHoloAct share = next(choose, ShareTreeHoloAct.class);
        TestApp.waitForCall("POST", "/v3/user/tree-share");
        View card = shown(share, ShareWeatherFrg.class).findViewById(R.id.ll_main);
        // The temperature arrives later, so the card is polled for a text such as "12°" or "-3°".
        TestApp.waitFor(() -> texts(card).stream().anyMatch(t -> t.matches("-?[0-9]+°")), 10000);
        assertTrue(texts(card).contains("Sunrise"));
        View place = shown(share, ShareLocationFrg.class).findViewById(R.id.ll_main);
        // "From Sharer" uses the name given at login in home(); the card must not show the text
        // "Location w".
        assertTrue(texts(place).containsAll(Arrays.asList("Lake Road", "Sunrise", "From Sharer")) && !texts(place).contains("Location w"));
        View last = place.findViewById(R.id.tv_name);
        Rect drawn = new Rect();
        // The name line must be drawn in full: its visible height on screen equals its own height,
        // so it is not clipped.
        assertTrue(last.getGlobalVisibleRect(drawn) && drawn.height() == last.getHeight());

        share.findViewById(R.id.tv_data).performClick();
        share.findViewById(R.id.iv_share).performClick();
        View picker = TestApp.waitFor(() -> shown(share, ShareOpenDialog.class), 10000);
        picker.findViewById(R.id.lv_qq).performClick();
        // In the default locale the lv_qq slot sends to TWITTER.
        assertEquals(SHARE_MEDIA.TWITTER, ShareAction.last().getPlatform());
        assertTrue(PicUtils.getViewToBitmap(card, share).sameAs(ShareAction.last().getMedia().getBitmap()));
        TestApp.waitFor(() -> server.shares("moment", Integer.parseInt(moment.id)) == 1, 10000);
    }


    /** The continents page by page with the countries tracks lit; the own world as a card, shared to Facebook. */
    @Test
    public void continentsListTheirCountriesAndTheOwnWorldShares() {
        MainActivity main = home();
        // One European track runs from Paris to Berlin, so it gives two cities in two countries.
        server.addTrack(phone, at("2026-10-01 09:00"), 3, 880000, "Europe", "Paris", "France", 48.9, 2.35, "Berlin", "Germany", 52.5, 13.4);
        ShareContinentAct continents = Robolectric.buildActivity(ShareContinentAct.class).setup().get();
        TestApp.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        GridView grid = continents.findViewById(R.id.grid_view);
        // The first page lists both the cities and their countries.
        TestApp.waitFor(() -> texts(grid).containsAll(Arrays.asList("Paris", "France", "Berlin", "Germany")), 10000);
        ((ViewPager) continents.findViewById(R.id.view_pager)).setCurrentItem(2);
        // Page 2 lists the countries without the cities, and the grid is polled because it reloads
        // after the page change.
        TestApp.waitFor(() -> texts(grid).containsAll(Arrays.asList("France", "Germany")) && !texts(grid).contains("Paris"), 10000);

        Intent open = new Intent(main, ShareGlobalModeAct.class).putExtra("position", 0);
        ShareGlobalModeAct world = Robolectric.buildActivity(ShareGlobalModeAct.class, open).setup().get();
        TextView countries = world.findViewById(R.id.tv_m2);
        // The count of countries before the slash is 2: France and Germany.
        TestApp.waitFor(() -> countries.getText().toString().contains("2/195"), 10000);
        world.findViewById(R.id.iv_share).performClick();
        View picker = TestApp.waitFor(() -> shown(world, ShareOpenDialog.class), 10000);
        picker.findViewById(R.id.lv_chatque).performClick();
        // Here lv_chatque sends to FACEBOOK, and the media is a non-empty file, not a bitmap.
        assertEquals(SHARE_MEDIA.FACEBOOK, ShareAction.last().getPlatform());
        assertTrue(ShareAction.last().getMedia().getFile().length() > 0);
        // The wait ends only once the bottom bar is visible.
        TestApp.waitFor(() -> world.findViewById(R.id.ll_bottom).getVisibility() == View.VISIBLE, 10000);
    }

    /** A screenshot taken opens its share screen, which shares to WeChat and closes; the invitation of the contacts goes to QQ. */
    @Test
    public void aScreenshotAndTheInvitationShare() throws Exception {
        MainActivity main = home();
        // Writing a PNG under ScreenshotObserver.PATH is what makes the app start
        // ScreenShotSharedAct, with the file's URI.
        File shot = new File(ScreenshotObserver.PATH, "Screenshot_1.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent given = TestApp.waitFor(() -> {
            // Each poll takes the next started intent, so intents for other screens are consumed
            // and dropped.
            Intent started = shadowOf(TestApp.app()).getNextStartedActivity();
            return started != null && ScreenShotSharedAct.class.getName().equals(started.getComponent().getClassName()) ? started : null;
        }, 10000);
        assertEquals("file://" + shot.getPath(), given.getStringExtra("uri"));
        ScreenShotSharedAct screen = Robolectric.buildActivity(ScreenShotSharedAct.class, given).setup().get();
        TestApp.waitFor(() -> screen.findViewById(R.id.ll_share).getVisibility() == View.VISIBLE, 10000);
        screen.doClick(screen.findViewById(R.id.ll_share));
        TestApp.waitFor(() -> shown(screen, ShareOpenDialog.class), 10000).findViewById(R.id.lv_wechat).performClick();
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.last().getPlatform());
        // The shared file is screen_shot.png, not the Screenshot_1.png that was written.
        assertEquals("screen_shot.png", ShareAction.last().getMedia().getFile().getName());
        TestApp.waitFor(screen::isFinishing, 10000);

        ContactsActivity.lanuch(main, 0, 0, null, null, null, null, 0);
        ContactsActivity contacts = next(main, ContactsActivity.class);
        contacts.findViewById(R.id.tv_action_description).performClick();
        // The dialog's transaction is committed only once the main looper runs its queued work.
        shadowOf(Looper.getMainLooper()).idle();
        // InviteDialog is looked up in the framework FragmentManager, not the support one that
        // shown() searches.
        View invite = ((InviteDialog) contacts.getFragmentManager().findFragmentByTag("")).getView();
        invite.findViewById(R.id.lv_qq).performClick();
        ShareAction sent = ShareAction.last();
        assertEquals(SHARE_MEDIA.QQ, sent.getPlatform());
        assertEquals(contacts.getString(R.string.invite_message), sent.getText());
        // The invitation link ends with the signed-in user's avatar path.
        assertTrue(sent.getMedia().getUrl().endsWith(GApp.getUser(main).data.user.avatar));
        TestApp.waitFor(contacts::isFinishing, 10000);
    }

    /** The host opens the photo editor's screen; its album answers no picture, so nothing is edited or shown. */
    @Test
    public void thePhotoEditorScreenOpensAndShowsNothingWithoutAPicture() {
        OpenTuAct tu = Robolectric.buildActivity(OpenTuAct.class).setup().get();
        tu.findViewById(R.id.btn_default).performClick();
        tu.findViewById(R.id.btn_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After both buttons, the picture view must still have no drawable.
        assertNull(((ImageView) tu.findViewById(R.id.iv_pic)).getDrawable());
    }


    /** In Chinese the slots are WeChat moments and Weibo; the platforms' answer screens cancel or fail a share, which keeps the picker. */
    @Test
    @Config(qualifiers = "zh")
    public void theAnswerScreensOfWeChatAndWeiboCancelOrFailAShare() {
        ShareTrackAct share = dayShare();
        share.findViewById(R.id.iv_share).performClick();
        View picker = TestApp.waitFor(() -> shown(share, ShareOpenDialog.class), 10000);

        picker.findViewById(R.id.lv_wechat).performClick();
        // An answer with errCode -2 must produce the cancel toast for WEIXIN.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("errCode", -2)).setup();
        TestApp.waitFor(() -> ("WEIXIN" + share.getString(R.string.share_cancel)).equals(ShadowToast.getTextOfLatestToast()), 5000);
        picker.findViewById(R.id.lv_sina).performClick();
        ShareAction sina = ShareAction.last();
        // In Chinese lv_sina sends to SINA, with the text "RallaRo" and a target URL.
        assertEquals(SHARE_MEDIA.SINA, sina.getPlatform());
        assertEquals("RallaRo", sina.getText());
        assertNotNull(sina.getTargetUrl());
        // The Weibo answer screen finishes itself, and errCode 2 gives the fail toast while the
        // picker stays open.
        WBShareActivity weibo = Robolectric.buildActivity(WBShareActivity.class, new Intent().putExtra("errCode", 2)).setup().get();
        assertTrue(weibo.isFinishing());
        TestApp.waitFor(() -> ("SINA" + share.getString(R.string.share_fail)).equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertNotNull(shown(share, ShareOpenDialog.class));

        picker.findViewById(R.id.lv_chatque).performClick();
        // In Chinese lv_chatque sends to WEIXIN_CIRCLE, and the picker closes after it.
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.last().getPlatform());
        TestApp.waitFor(() -> shown(share, ShareOpenDialog.class) == null, 5000);
    }

    /** The data and photo cards ask for a picture first; with one picked from the album each goes to WeChat, counted. */
    @Test
    public void theDataAndPhotoCardsShareWithAPickedPicture() throws Exception {
        MainActivity main = home();
        int trip = server.addTrip(phone, "Lakes", "2026-12-01", "2026-12-02");
        server.addTrack(phone, at("2026-12-01 09:00"), 7, 8000, "Asia", "Wuhan", "China", 30.5, 114.3, "Ezhou", "China", 30.4, 114.9);
        TrackDayBean days = new TrackDayBean();
        days.startTime = "2026-12-01 00:00:00";
        days.endTime = "2026-12-02 23:00:00";
        days.timeList = Arrays.asList("2026-12-01", "2026-12-02");
        ShareTrackAct.lanuch(main, days, String.valueOf(GApp.getUser(main).data.user.id), 0, String.valueOf(trip), 1);
        ShareTrackAct share = next(main, ShareTrackAct.class);
        TestApp.waitFor(() -> shown(share, ShareTrackFrg.class), 10000);
        share.findViewById(R.id.tv_data).performClick();
        share.findViewById(R.id.iv_share).performClick();
        // With no picture yet, sharing the data card only shows a toast asking for one, and no
        // picker opens.
        TestApp.waitFor(() -> share.getString(R.string.share_choose_pic).equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertNull(shown(share, ShareOpenDialog.class));

        // After MomentTest.photo(), tapping a card's picture is expected to fill it from the
        // album.
        MomentTest.photo();
        int[] tabs = {R.id.tv_data, R.id.tv_pic};
        List<Class<? extends Fragment>> cards = Arrays.asList(ShareDataFrg.class, SharePhotoFrg.class);
        for (int i = 0; i < 2; i++) {
            share.findViewById(tabs[i]).performClick();
            View card = shown(share, cards.get(i)).findViewById(R.id.rl_main);
            card.findViewById(R.id.iv_pic).performClick();
            TestApp.waitFor(() -> ((ImageView) card.findViewById(R.id.iv_pic)).getDrawable() != null, 10000);
            share.findViewById(R.id.iv_share).performClick();
            TestApp.waitFor(() -> shown(share, ShareOpenDialog.class), 10000).findViewById(R.id.lv_wechat).performClick();
            assertTrue(PicUtils.getViewToBitmap(card, share).sameAs(ShareAction.last().getMedia().getBitmap()));
            // A copy is needed because the lambda can only capture an effectively final value; the
            // trip's count goes to 1 and then to 2.
            int count = i + 1;
            TestApp.waitFor(() -> server.shares("trip", trip) == count, 10000);
        }
    }

    // ------------------------------------------------------------------------------ helpers

    /** A new user signed in, on the home screen once it has loaded the user. */
    private MainActivity home() {
        // A random seven-digit suffix, zero-padded (42 becomes 0000042), gives every test a new
        // user.
        phone = "1391" + String.format("%07d", new Random().nextInt(10000000));
        TestApp.login(phone, "Sharer");
        TestApp.grantPermissions();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home screen loads the user asynchronously, so the wait ends only when GApp.getUser
        // returns it.
        TestApp.waitFor(() -> GApp.getUser(main), 10000);
        return main;
    }

    private static long at(String time) {
        try {
            // The time is parsed in the default time zone into epoch milliseconds, and a parse
            // error fails the test.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime();
        } catch (java.text.ParseException e) {
            throw new AssertionError(e);
        }
    }

    /** Today's card of the signed-in user, opened as the footprints of a day open it. */
    private ShareTrackAct dayShare() {
        MainActivity main = home();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // This lanuch overload takes a single date (today) instead of a day bean and trip id.
        ShareTrackAct.lanuch(main, String.valueOf(GApp.getUser(main).data.user.id), 1, today, 0);
        ShareTrackAct share = next(main, ShareTrackAct.class);
        // Both the data tab and the track card must be ready before the share button is used.
        TestApp.waitFor(() -> share.findViewById(R.id.tv_data).getVisibility() == View.VISIBLE
                && shown(share, ShareTrackFrg.class) != null, 10000);
        return share;
    }

    /** A moment of the signed-in user, as the server answers its publication. */
    private static PointList moment(Activity act, int id) {
        PointList p = new PointList();
        p.id = String.valueOf(id);
        p.user_id = String.valueOf(GApp.getUser(act).data.user.id);
        p.uname = GApp.getUser(act).data.user.uname;
        p.content = "Sunrise over the lake";
        p.logTime = String.valueOf(System.currentTimeMillis());
        p.latitude = "30.52";
        p.longitude = "114.31";
        p.altitude = "20";
        p.street = "Lake Road";
        // An empty image list means the moment has no pictures.
        p.img_url = new ArrayList<>();
        return p;
    }

    /** The screen the activity started last, created and shown. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // This consumes the next started intent, so each call handles exactly one launch, in
        // order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The view of the shown fragment of this class, or null. */
    private static View shown(FragmentActivity act, Class<? extends Fragment> type) {
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            // Fragments being removed are excluded, so a dismissed picker counts as gone even
            // before its view is dropped.
            if (type.isInstance(f) && f.isAdded() && !f.isRemoving() && f.getView() != null) return f.getView();
        }
        return null;
    }

    private static List<String> texts(Activity act) {
        return texts(act.getWindow().getDecorView());
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // TestApp.visibleTexts gathers the texts that are visible under the given view.
        TestApp.visibleTexts(view, out);
        return out;
    }
}
