package com.rallaro.rallaro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.rallaro.core.util.SharedPreferencesUtil;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.TestApp;
import com.rallaro.rallaro.service.AovsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Random;

/** The older forum app (activity/*): its screens from their own entries, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {

    /** A new phone signs in with the code sent to it and a nickname, and lands on the old home. */
    @Test
    public void signInWithCodeOpensTheOldHome() {
        TestApp.server();
        TestApp.grantPermissions();
        LoginStepOneActivity one = Robolectric.buildActivity(LoginStepOneActivity.class).setup().get();
        String phone = newPhone();
        ((EditText) one.findViewById(R.id.edit_phone)).setText(phone);
        one.findViewById(R.id.btn_nextstep).performClick();
        LoginStepTwoActivity two = start(LoginStepTwoActivity.class, next(one));
        ((EditText) two.findViewById(R.id.edit_code)).setText(TestApp.server().lastCode(phone));
        ((EditText) two.findViewById(R.id.edit_nick)).setText("Walker");
        two.findViewById(R.id.btn_nextstep).performClick();
        MainActivity home = start(MainActivity.class, next(two));

        assertFalse(SharedPreferencesUtil.readToken(TestApp.app()).isEmpty());
        assertEquals("Walker", SharedPreferencesUtil.readUser(TestApp.app()).getUname());
        assertEquals(AovsService.class.getName(), shadowOf(TestApp.app()).getNextStartedService().getComponent().getClassName());
        TestApp.waitForCall("GET", "/index.php");
        assertTrue(home.findViewById(R.id.userfollowings_listview).isShown());
    }

    static String newPhone() {
        return "139" + (10000000 + new Random().nextInt(89999999));
    }

    /** The next screen the activity started, once it has. */
    static Intent next(Activity from) {
        return TestApp.waitFor(() -> shadowOf(from).getNextStartedActivity(), 10000);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
