/*
 * Walks the phone sign-in flow, LoginAct → SendCodeAct → InviteCodeAct → ChooseNickNameAct,
 * against the stub server. next() waits for each started intent and checks its target, and start()
 * builds that screen from the intent. Codes are read back from the server with lastCode. newNumber
 * gives each test a random number, so registrations on the shared server do not collide. Each test
 * ends by checking the stored "lofin_name" and "token" or the profile the server returns.
 */
package com.rallaro.rallaro.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.TestApp;
import com.rallaro.rallaro.act.new_track.ImportLocalNoticeAct;
import com.rallaro.rallaro.adapter.CountryAdapter;
import com.rallaro.rallaro.adapter.LoginAdapter;
import com.rallaro.rallaro.frg.LoginPhoneFrg;
import com.valraren.rallaro.netlibrary.okhttp.LoadUserInfoListener;
import com.valraren.rallaro.netlibrary.okhttp.bean.UserInfo;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedDataUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Random;

/** Signing in by phone: LoginAct, CountryCodeAct, SendCodeAct, InviteCodeAct, ChooseNickNameAct. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /** A new user registers from the home screen with an invitation code and is then known to the server. */
    @Test
    public void newUserRegistersWithInvitationCode() throws Exception {
        TestApp.server();
        TestApp.grantPermissions();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Tapping tv_me while logged out opens LoginAct.
        home.get().findViewById(R.id.tv_me).performClick();
        LoginAct login = start(LoginAct.class, next(LoginAct.class));

        String number = newNumber();
        SendCodeAct sendCode = start(SendCodeAct.class, sendCodeFor(login, number));
        enterCode(sendCode, TestApp.server().lastCode(number));
        InviteCodeAct invite = start(InviteCodeAct.class, next(InviteCodeAct.class));
        ((EditText) invite.findViewById(R.id.et_code)).setText("RALO");
        click(invite, R.id.iv_login);
        ChooseNickNameAct nick = start(ChooseNickNameAct.class, next(ChooseNickNameAct.class));
        // The number has 11 digits, and substring(7) keeps the last four. For example, 13912345678
        // gives "Walker5678".
        String name = "Walker" + number.substring(7);
        chooseNameAndAvatar(nick, name);
        click(nick, R.id.iv_submit);
        // Registration ends on ImportLocalNoticeAct.
        next(ImportLocalNoticeAct.class);

        // The login name is the calling code 86 followed by the number.
        assertEquals("86" + number, SharedUtil.getCommon(TestApp.app(), "lofin_name"));
        assertFalse(SharedUtil.getCommon(TestApp.app(), "token").isEmpty());
        // Back on the home screen the user's profile is asked for with the stored token.
        home.pause().resume();
        UserInfo user = TestApp.waitFor(() -> SharedDataUtil.getUser(TestApp.app()), 10000);
        assertEquals(name, user.data.user.uname);
        assertEquals("86" + number, user.data.user.phone);
        // The avatar differs from the seed path, which shows that the picked picture replaced it.
        assertNotEquals("the chosen avatar was uploaded", "/uploads/seed/avatar.png", user.data.user.avatar);
        home.get().findViewById(R.id.tv_me).performClick();
        // Once signed in, tv_me opens the profile instead of the login.
        next(PersonalProfileAct.class);
    }

    /** A user the server knows gets the code and is logged in straight from SendCodeAct. */
    @Test
    public void existingUserSignsInAgain() throws Exception {
        String number = newNumber();
        // Registers the number first, so the server already knows this user.
        TestApp.register("86" + number, "Returner");
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        Intent intent = sendCodeFor(login, number);
        // For a known user, the intent to SendCodeAct carries the known nickname under "uname".
        assertEquals("Returner", intent.getStringExtra("uname"));
        SendCodeAct sendCode = start(SendCodeAct.class, intent);
        enterCode(sendCode, TestApp.server().lastCode(number));
        // For a known user, SendCodeAct finishes itself once the right code is accepted.
        TestApp.waitFor(sendCode::isFinishing, 10000);

        assertEquals("86" + number, SharedUtil.getCommon(TestApp.app(), "lofin_name"));
        assertNull("no registration step follows", shadowOf(TestApp.app()).getNextStartedActivity());
        // Loads the profile explicitly and ignores the callbacks. waitFor polls for the stored
        // user instead.
        SharedDataUtil.getUserInfo(TestApp.app(), new LoadUserInfoListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail() {
            }
        });
        UserInfo user = TestApp.waitFor(() -> SharedDataUtil.getUser(TestApp.app()), 10000);
        assertEquals("Returner", user.data.user.uname);
    }

    /** An empty number, a wrong login code and a wrong invitation code are refused; nobody is logged in. */
    @Test
    public void refusalsKeepTheUserLoggedOut() throws Exception {
        TestApp.server();
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        View send = phonePage(login).getView().findViewById(R.id.iv_send);
        // The send button is hidden while the number is empty, but performClick still reaches its
        // handler.
        assertEquals(View.GONE, send.getVisibility());
        // Counts earlier code requests, so only a new request would change the number.
        int codeCalls = calls("POST /user/code");
        send.performClick();
        assertEquals(login.getString(R.string.is_login_phone), ShadowToast.getTextOfLatestToast());
        // Gives any request a moment to go out and runs the main looper before counting again.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no request for an empty number", codeCalls, calls("POST /user/code"));
        assertNull(shadowOf(TestApp.app()).getNextStartedActivity());

        // A known user with a wrong code: the login is refused.
        String known = newNumber();
        TestApp.register("86" + known, "Known");
        SendCodeAct sendCode = start(SendCodeAct.class, sendCodeFor(login, known));
        // Clears earlier toasts, so an old message cannot satisfy the wait.
        ShadowToast.reset();
        enterCode(sendCode, wrong(TestApp.server().lastCode(known)));
        waitForToast("wrong verification code");
        assertFalse(sendCode.isFinishing());
        assertTrue(SharedUtil.getCommon(TestApp.app(), "token").isEmpty());

        // A new user with a wrong code does not get on; with the right one, a wrong invitation code is refused.
        String fresh = newNumber();
        LoginAct again = Robolectric.buildActivity(LoginAct.class).setup().get();
        sendCode = start(SendCodeAct.class, sendCodeFor(again, fresh));
        ShadowToast.reset();
        enterCode(sendCode, wrong(TestApp.server().lastCode(fresh)));
        waitForToast("wrong verification code");
        // After a wrong code, no invitation screen is started for the new user.
        assertNull(shadowOf(TestApp.app()).getNextStartedActivity());
        enterCode(sendCode, TestApp.server().lastCode(fresh));
        InviteCodeAct invite = start(InviteCodeAct.class, next(InviteCodeAct.class));
        ((EditText) invite.findViewById(R.id.et_code)).setText("0000");
        click(invite, R.id.iv_login);
        // A refused invitation code shows invite_msg and starts no further screen.
        waitForToast(invite.getString(R.string.invite_msg));
        assertNull(shadowOf(TestApp.app()).getNextStartedActivity());
        assertTrue(SharedUtil.getCommon(TestApp.app(), "token").isEmpty());
        assertTrue(SharedUtil.getCommon(TestApp.app(), "lofin_name").isEmpty());
    }

    /** A calling code picked in CountryCodeAct goes in front of the number; this user skips the invitation code. */
    @Test
    public void pickedCallingCodeIsTheLoginNamesPrefix() throws Exception {
        TestApp.server();
        TestApp.grantPermissions();
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        phonePage(login).getView().findViewById(R.id.tv_code).performClick();
        // The tv_code tap starts CountryCodeAct for a result.
        Intent pick = startedForResult(login);
        CountryCodeAct countries = Robolectric.buildActivity(CountryCodeAct.class, pick).setup().get();
        ListView list = countries.findViewById(R.id.listview);
        CountryAdapter adapter = (CountryAdapter) list.getAdapter();
        // A linear search for the row whose calling code is 852. The loop has no bound, so it
        // depends on that row being present.
        int hongKong = 0;
        while (adapter.getItem(hongKong).number != 852) {
            hongKong++;
        }
        // Passes a null view, since the click is routed to the list's item listener by position
        // and id.
        list.performItemClick(null, hongKong, hongKong);
        click(countries, R.id.btn_submit);
        assertTrue(countries.isFinishing());
        // Hands CountryCodeAct's result back to LoginAct by hand, because the two activities are
        // not linked under test.
        shadowOf(login).receiveResult(pick, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        assertEquals("+852", ((TextView) phonePage(login).getView().findViewById(R.id.tv_code)).getText().toString());

        String number = newNumber();
        Intent intent = sendCodeFor(login, number);
        // The "number" extra joins the picked code to the number without the "+".
        assertEquals("852" + number, intent.getStringExtra("number"));
        SendCodeAct sendCode = start(SendCodeAct.class, intent);
        enterCode(sendCode, TestApp.server().lastCode(number));
        InviteCodeAct invite = start(InviteCodeAct.class, next(InviteCodeAct.class));
        // tv_resend on the invitation screen skips the invitation code and goes straight to the
        // nickname.
        click(invite, R.id.tv_resend);
        ChooseNickNameAct nick = start(ChooseNickNameAct.class, next(ChooseNickNameAct.class));
        chooseNameAndAvatar(nick, "Harbour");
        click(nick, R.id.iv_submit);
        next(ImportLocalNoticeAct.class);
        assertEquals("852" + number, SharedUtil.getCommon(TestApp.app(), "lofin_name"));
        assertFalse(SharedUtil.getCommon(TestApp.app(), "token").isEmpty());
    }

    // ------------------------------------------------------------------------------ steps

    private static LoginPhoneFrg phonePage(LoginAct login) {
        ViewPager pager = login.findViewById(R.id.view_pager);
        // The phone page is item 0 of the login pager's adapter.
        return (LoginPhoneFrg) ((LoginAdapter) pager.getAdapter()).getItem(0);
    }

    /** Types the number on the phone page, taps send and returns the intent LoginAct opens once the code is sent. */
    private static Intent sendCodeFor(LoginAct login, String number) {
        View page = phonePage(login).getView();
        ((EditText) page.findViewById(R.id.et_number)).setText(number);
        View send = page.findViewById(R.id.iv_send);
        // The send button shows only once a number has been typed.
        assertEquals(View.VISIBLE, send.getVisibility());
        send.performClick();
        Intent intent = next(SendCodeAct.class);
        // The server must have issued a code for the number, which later steps read back.
        assertNotNull("the server sent a code", TestApp.server().lastCode(number));
        return intent;
    }

    private static void enterCode(SendCodeAct sendCode, String code) {
        ((EditText) sendCode.findViewById(R.id.et_code)).setText(code);
        click(sendCode, R.id.iv_login);
    }

    /** Types the nickname and picks an avatar (the picker's answer is a picture file). */
    private static void chooseNameAndAvatar(ChooseNickNameAct nick, String name) throws Exception {
        ((EditText) nick.findViewById(R.id.et_nickname)).setText(name);
        nick.findViewById(R.id.avatar).performClick();
        Intent picker = startedForResult(nick);
        assertEquals(ChooseAvatarAct.class.getName(), picker.getComponent().getClassName());
        File picture = new File(nick.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(nick).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("path", picture.getPath()));
    }

    /** The screen the activity started for a result (taken off the list of started screens too). */
    private static Intent startedForResult(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Also drains the matching entry from the application's queue, so a later next() does not
        // see this start again.
        assertEquals(intent.getComponent(), shadowOf(TestApp.app()).getNextStartedActivity().getComponent());
        return intent;
    }

    private static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Refuses to click hidden buttons, so a step cannot pass through a control the user cannot
        // see.
        assertEquals("the button is shown", View.VISIBLE, view.getVisibility());
        view.performClick();
    }

    /** Waits for the next started activity and checks that it is the expected screen. */
    private static Intent next(Class<? extends Activity> screen) {
        // Polls for up to 10 s for a non-null started intent, then checks its target class.
        Intent intent = TestApp.waitFor(() -> shadowOf(TestApp.app()).getNextStartedActivity(), 10000);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void waitForToast(String text) {
        TestApp.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    private static int calls(String call) {
        // Counts exact matches of "METHOD path" among the server's recorded calls.
        return (int) TestApp.server().calls().stream().filter(call::equals).count();
    }

    private static final Random RANDOM = new Random();

    /** A fresh mainland mobile number. */
    private static String newNumber() {
        // "139" plus eight zero-padded random digits gives 11 digits. For example, 42 gives
        // "13900000042".
        return "139" + String.format("%08d", RANDOM.nextInt(100000000));
    }

    private static String wrong(String code) {
        // Adds one modulo 10000 and pads to four digits, so "0042" gives "0043" and "9999" gives
        // "0000". It expects a numeric code.
        return String.format("%04d", (Integer.parseInt(code) + 1) % 10000);
    }
}
