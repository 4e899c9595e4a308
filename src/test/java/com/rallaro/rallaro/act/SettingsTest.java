/*
 * Drives the settings screen and the screens it opens under Robolectric, against the stub server
 * that TestApp.server() starts. Each test builds SettingAct and clicks a row. It then takes the
 * started intent from the application's shadow, builds the target activity from that intent, and
 * checks its views, stored preferences or the server's record of calls. The helpers settings, open
 * and assertOpens make up this click-then-follow pattern. logIn, conversations and
 * assertLoggedOutAndHome share the default Realm and the "token" and "lofin_name" preference keys
 * between the two logout paths. Started intents come off a queue in order, so each test reads them
 * in the order its clicks produced them.
 */
package com.rallaro.rallaro.act;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rallaro.rallaro.GApp;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.TestApp;
import com.rallaro.rallaro.act.new_track.FeedBackDetailsAct;
import com.rallaro.rallaro.act.new_track.HelpAndFeedAct;
import com.rallaro.rallaro.chat.cache.IMConversation;
import com.rallaro.stub.server.StubServer;
import com.valraren.rallaro.netlibrary.okhttp.LoadUserInfoListener;
import com.valraren.rallaro.netlibrary.okhttp.bean.LanguageBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.HelpAndFeedBean;
import com.valraren.rallaro.netlibrary.okhttp.utils.FileUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedDataUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Starts the stub server before the activity is built, so requests made while setup runs
     * create, start and resume have a server to answer them.
     */
    private static SettingAct settings() {
        TestApp.server();
        return Robolectric.buildActivity(SettingAct.class).setup().get();
    }

    /** Clicks a settings row and returns the screen it opens. */
    private static Intent open(Activity from, int row) {
        from.findViewById(row).performClick();
        // Takes the next started intent off the application's shadow. It is consumed, so a second
        // call returns the intent started after it, or null.
        return shadowOf(TestApp.app()).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        // Compares class names, so a wrong screen fails with both names in the message. A null
        // intent fails here with a NullPointerException.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** On a Chinese phone, English is picked and saved: locale, stored choice, home restarted on top. */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void languageIsSavedAndHomeRestartsInIt() {
        // The zh-rCN qualifier starts the device in Chinese, so the switch to English is a change
        // the test can observe.
        SettingAct settings = settings();
        settings.findViewById(R.id.ll_language).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        assertOpens(ChooseLanguageAct.class, pick.intent);
        ChooseLanguageAct act = Robolectric.buildActivity(ChooseLanguageAct.class, pick.intent).setup().get();
        ListView list = act.findViewById(R.id.listview);
        // The test depends on English being row 1 of the language list.
        assertEquals("English", ((LanguageBean) list.getAdapter().getItem(1)).lanugage);
        shadowOf(list).performItemClick(1);
        // The locale already changes when the row is clicked, before anything is saved.
        assertEquals(Locale.ENGLISH, act.getResources().getConfiguration().locale);
        act.findViewById(R.id.btn_save).performClick();

        // Saving stores "EN" under "language", and GApp.getLanguage() then reports 1 for it.
        assertEquals("EN", SharedUtil.getCommon(act, "language"));
        assertEquals(1, GApp.getLanguage());
        Intent home = shadowOf(act).getNextStartedActivity();
        assertOpens(MainActivity.class, home);
        // Masks the flags, so only FLAG_ACTIVITY_CLEAR_TOP must be set and any other flags are
        // allowed.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(act.isFinishing());
        // A fresh MainActivity built from the restart intent must come up in English too, so the
        // choice outlives the screen that made it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        assertEquals(Locale.ENGLISH, main.getResources().getConfiguration().locale);
    }

    /** The picture cache is measured, the button follows the chosen row, and clearing empties it. */
    @Test
    public void clearCacheEmptiesThePictureCache() throws Exception {
        SettingAct settings = settings();
        // Plants a file in the rallaro/ScreenImage folder under the external directory, which the
        // cache screen measures as the picture cache.
        File shot = new File(FileUtil.getExternalDir(settings) + "/rallaro/ScreenImage/shot.png");
        shot.getParentFile().mkdirs();
        // 2 × 1024 × 1024 + 10 = 2,097,162 bytes. The screen shows "2M", so sizes are given in
        // whole megabytes and the extra 10 bytes do not show.
        Files.write(shot.toPath(), new byte[2 * 1024 * 1024 + 10]);
        Intent intent = open(settings, R.id.ll_cache);
        assertOpens(ClearCacheAct.class, intent);
        ClearCacheAct act = Robolectric.buildActivity(ClearCacheAct.class, intent).setup().get();
        ListView list = act.findViewById(R.id.listview);
        View clear = act.findViewById(R.id.btn_save);
        assertEquals("2M", ((LanguageBean) list.getAdapter().getItem(0)).size);
        // Nothing is stored for the second row, so it reads "0M".
        assertEquals("0M", ((LanguageBean) list.getAdapter().getItem(1)).size);
        assertEquals(View.VISIBLE, clear.getVisibility());
        // Choosing the empty row hides the clear button, and choosing the row with data shows it
        // again, so the button follows the selection.
        shadowOf(list).performItemClick(1);
        assertEquals(View.GONE, clear.getVisibility());
        shadowOf(list).performItemClick(0);
        assertEquals(View.VISIBLE, clear.getVisibility());

        // Clearing deletes the planted file and closes the screen.
        clear.performClick();
        assertFalse(shot.exists());
        assertTrue(act.isFinishing());
    }

    /** Help list from the server, one entry read, then feedback sent with a text and a picked picture. */
    @Test
    public void helpEntryThenFeedbackWithTextAndPicture() throws Exception {
        Intent intent = open(settings(), R.id.ll_question);
        assertOpens(HelpAndFeedAct.class, intent);
        HelpAndFeedAct help = Robolectric.buildActivity(HelpAndFeedAct.class, intent).setup().get();
        ListView list = help.findViewById(R.id.listview);
        // The help list fills asynchronously from the server, so the test polls for up to 10 s
        // until the four server entries are there.
        TestApp.waitFor(() -> list.getAdapter().getCount() == 4, 10000);
        // Keeps the entry before clicking, so its title and content can be looked for on the
        // details page.
        HelpAndFeedBean.GData entry = (HelpAndFeedBean.GData) list.getAdapter().getItem(1);
        shadowOf(list).performItemClick(1);

        intent = shadowOf(help).getNextStartedActivity();
        assertOpens(FeedBackDetailsAct.class, intent);
        FeedBackDetailsAct details = Robolectric.buildActivity(FeedBackDetailsAct.class, intent).setup().get();
        List<String> texts = new ArrayList<>();
        // Collects every visible text under the decor view, so title and content are found
        // wherever the layout puts them. The list is also the failure message.
        TestApp.visibleTexts(details.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains(entry.title) && texts.contains(entry.content));
        assertEquals(View.VISIBLE, details.findViewById(R.id.iv_pic).getVisibility());
        // On this screen the btn_logout id is the button that opens the feedback form.
        details.findViewById(R.id.btn_logout).performClick();

        intent = shadowOf(details).getNextStartedActivity();
        assertOpens(FeedBackAct.class, intent);
        FeedBackAct form = Robolectric.buildActivity(FeedBackAct.class, intent).setup().get();
        // nanoTime makes the text unique, so the last feedback the server recorded can be matched
        // to this run.
        String text = "The map is slow " + System.nanoTime();
        ((EditText) form.findViewById(R.id.et_question)).setText(text);
        form.findViewById(R.id.iv_pic).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
        assertOpens(PhotoAlbumAct.class, picker.intent);
        // Writes a real 8×8 PNG, so the form has a readable file to attach and upload.
        File picture = new File(FileUtil.getExternalDir(form) + "/DCIM/feedback.png");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Stands in for the photo album by handing back the file's path under the "path" extra.
        shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("path", picture.getAbsolutePath()));
        form.findViewById(R.id.btn_submit).performClick();

        // Submitting is asynchronous. The form finishing marks that the upload is done.
        TestApp.waitFor(form::isFinishing, 10000);
        List<StubServer.Feedback> all = TestApp.server().feedback();
        // The newest entry is the one just sent. Equal bytes show the picture arrived unchanged.
        StubServer.Feedback sent = all.get(all.size() - 1);
        assertEquals(text, sent.content());
        assertArrayEquals(Files.readAllBytes(picture.toPath()), sent.picture());
    }

    /** Settings' link shows the user agreement; a link with url and title loads that page under it. */
    @Test
    public void agreementPageLoadsTheGivenUrlAndTitle() {
        Intent intent = open(settings(), R.id.ll_agreement);
        assertOpens(AgreementAct.class, intent);
        AgreementAct own = Robolectric.buildActivity(AgreementAct.class, intent).setup().get();
        // Without extras the page titles itself with user_agreement and loads the bundled
        // user_agreement_html through loadDataWithBaseURL.
        assertEquals(own.getString(R.string.user_agreement), ((TextView) own.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(own.getString(R.string.user_agreement_html),
                shadowOf((WebView) own.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data);

        // With "url" and "title" extras, the same activity loads the url through loadUrl instead
        // and shows the given title.
        String url = TestApp.server().baseUrl() + "/uploads/seed/help-1.png";
        AgreementAct page = Robolectric.buildActivity(AgreementAct.class,
                new Intent(TestApp.app(), AgreementAct.class).putExtra("url", url).putExtra("title", "Gift rules"))
                .setup().get();
        assertEquals("Gift rules", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /** About shows the version and closes; the guide's last page closes it. */
    @Test
    public void aboutAndGuideOpen() {
        SettingAct settings = settings();
        Intent intent = open(settings, R.id.ll_about);
        assertOpens(AboutAct.class, intent);
        AboutAct about = Robolectric.buildActivity(AboutAct.class, intent).setup().get();
        // The about screen shows the version as "V1.0".
        assertEquals("V1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        about.findViewById(R.id.iv_back).performClick();
        assertTrue(about.isFinishing());

        intent = open(settings, R.id.ll_guide);
        assertOpens(NewGuideAct.class, intent);
        NewGuideAct guide = Robolectric.buildActivity(NewGuideAct.class, intent).setup().get();
        ViewPager pager = guide.findViewById(R.id.view_pager);
        assertEquals(4, pager.getAdapter().getCount());
        // Jumps to the last of the four pages without animation. The test expects the start button
        // only there.
        pager.setCurrentItem(3, false);
        // waitFor returns the button once visibleStart stops returning null, and the test then
        // clicks it.
        TestApp.waitFor(() -> visibleStart(pager), 2000).performClick();
        assertTrue(guide.isFinishing());
    }

    /** The start button of the pager's page that shows one, or null. */
    static View visibleStart(ViewGroup pager) {
        // Looks through the pager's child views, which are its attached pages, and returns the
        // first visible btn_start. It returns null when no page has one, so waitFor tries again.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View start = pager.getChildAt(i).findViewById(R.id.btn_start);
            if (start != null && start.getVisibility() == View.VISIBLE) {
                return start;
            }
        }
        return null;
    }

    /** Logout from the settings and the "rallaro.logout" broadcast both clear the user and go home. */
    @Test
    public void logoutClearsTheUserAndConversations() {
        // The server must be running before logIn talks to it.
        TestApp.server();
        logIn("13900000101");
        // Reaches settings the way a user does, through PersonalProfileAct's iv_setting button.
        Intent intent = open(Robolectric.buildActivity(PersonalProfileAct.class).setup().get(), R.id.iv_setting);
        assertOpens(SettingAct.class, intent);
        SettingAct settings = Robolectric.buildActivity(SettingAct.class, intent).setup().get();
        settings.findViewById(R.id.btn_logout).performClick();
        // Logging out first calls quit-all-team. The test then waits for the home screen and
        // checks that /user/logout was also called.
        TestApp.waitForCall("GET", "/v4/track/quit-all-team");
        Intent home = TestApp.waitFor(() -> shadowOf(TestApp.app()).getNextStartedActivity(), 10000);
        assertTrue(TestApp.server().calls().contains("GET /user/logout"));
        // Only FLAG_ACTIVITY_CLEAR_TOP is required on this path.
        assertLoggedOutAndHome(home, Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // A second user is logged in, so the broadcast path also starts from a logged-in state
        // with one conversation.
        logIn("13900000102");
        TestApp.app().sendBroadcast(new Intent("rallaro.logout"));
        home = TestApp.waitFor(() -> shadowOf(TestApp.app()).getNextStartedActivity(), 5000);
        // After the broadcast, both FLAG_ACTIVITY_CLEAR_TOP and FLAG_ACTIVITY_NEW_TASK must be set
        // on the home intent.
        assertLoggedOutAndHome(home, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** A logged-in user with his profile loaded and a cached conversation. */
    private static void logIn(String phone) {
        // The listener's callbacks are empty. Success is detected by polling GApp.getUser until it
        // returns non-null.
        TestApp.login(phone, "user" + phone);
        SharedDataUtil.getUserInfo(TestApp.app(), new LoadUserInfoListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail() {
            }
        });
        TestApp.waitFor(() -> GApp.getUser(TestApp.app()), 10000);
        // Stores one conversation in its own transaction and closes the instance afterwards.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        IMConversation conversation = new IMConversation();
        conversation.setConversationId("conversation-" + phone);
        conversation.setName("Friend of " + phone);
        realm.copyToRealmOrUpdate(conversation);
        realm.commitTransaction();
        realm.close();
        // Exactly one conversation must exist, so conversations from an earlier login must already
        // have been cleared.
        assertEquals(1, conversations());
    }

    private static int conversations() {
        // Opens its own Realm instance for the count and closes it before returning.
        Realm realm = Realm.getDefaultInstance();
        int count = realm.where(IMConversation.class).findAll().size();
        realm.close();
        return count;
    }

    private static void assertLoggedOutAndHome(Intent home, int flags) {
        assertOpens(MainActivity.class, home);
        // Masked equality requires every requested flag to be set and allows others.
        assertEquals(flags, home.getFlags() & flags);
        // Logout leaves empty strings under "token" and "lofin_name", a null user and no cached
        // conversations.
        assertEquals("", SharedUtil.getCommon(TestApp.app(), "token"));
        assertEquals("", SharedUtil.getCommon(TestApp.app(), "lofin_name"));
        assertNull(GApp.getUser(TestApp.app()));
        assertEquals(0, conversations());
    }
}
