package com.rallaro.rallaro.act;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Christmas presents and invitations: GiftShareAct (from the settings), GiftActivity, RankingListAct. */
@RunWith(RobolectricTestRunner.class)
public class GiftTest {

    /** "Send a gift code" in the settings shows the user's own invitation code. */
    @Test
    public void theInvitationCodeIsSharedFromTheSettings() {
        String ann = TestApp.login(Screens.phone(), "Ann");
        String code = TestApp.call("GET", "/v2/christmas/invitationlist", ann).getAsJsonArray("data").get(0)
                .getAsJsonObject().get("invitation_code").getAsString();
        SettingAct settings = Screens.tap(Screens.profile(), R.id.iv_setting, SettingAct.class);
        GiftShareAct share = Screens.tap(settings, R.id.ll_code, GiftShareAct.class);
        TextView shown = share.findViewById(R.id.tv_code);
        TestApp.waitFor(() -> code.equals(shown.getText().toString()), 10000);
    }

    /** One present per user, grabbed once and never by its owner; opened once, by its grabber only. */
    @Test
    public void presentRules() {
        String ann = TestApp.register(Screens.phone(), "Ann");
        String bob = TestApp.register(Screens.phone(), "Bob");
        String cid = TestApp.register(Screens.phone(), "Cid");
        String annId = String.valueOf(Screens.id(ann));
        assertEquals(1, PeopleTest.code(TestApp.call("POST", "/v2/christmas/robgift", ann, "userid", annId)));
        JsonObject won = rob(bob, annId);
        assertEquals("Ann", won.get("uname").getAsString());
        assertEquals(0, rob(cid, annId).get("id").getAsInt());
        assertEquals(0, rob(bob, annId).get("id").getAsInt());

        JsonArray mine = TestApp.call("GET", "/v2/christmas/giftlist", ann).getAsJsonArray("data");
        assertEquals(1, mine.get(0).getAsJsonObject().get("status").getAsInt());
        String gift = won.get("id").getAsString();
        assertEquals(1, PeopleTest.code(TestApp.call("POST", "/v2/christmas/opengift", cid, "giftid", gift)));
        assertEquals(0, PeopleTest.code(TestApp.call("POST", "/v2/christmas/opengift", bob, "giftid", gift)));
        assertEquals(1, PeopleTest.code(TestApp.call("POST", "/v2/christmas/opengift", bob, "giftid", gift)));
        JsonObject grabbed = TestApp.call("GET", "/v2/christmas/roblist", bob).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(2, grabbed.get("status").getAsInt());
        assertEquals("Ann", grabbed.getAsJsonObject("fromuser").get("uname").getAsString());

        rob(bob, String.valueOf(Screens.id(cid)));
        JsonObject first = TestApp.call("GET", "/v2/christmas/ranklist", ann).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("Bob", first.getAsJsonObject("user").get("uname").getAsString());
        assertEquals(2, first.get("gift_count").getAsInt());
    }

    /** The invitation list holds one's code, then each user who registered with it. */
    @Test
    public void invitationsListTheUsersWhoUsedTheCode() {
        String ann = TestApp.register(Screens.phone(), "Ann");
        JsonArray list = TestApp.call("GET", "/v2/christmas/invitationlist", ann).getAsJsonArray("data");
        assertEquals(1, list.size());
        String code = list.get(0).getAsJsonObject().get("invitation_code").getAsString();
        String phone = Screens.phone();
        TestApp.call("POST", "/user/code", null, "login_name", phone, "login_type", "1");
        TestApp.call("POST", "/v3/user/login", null, "login_name", phone, "login_type", "1",
                "code", TestApp.server().lastCode(phone), "uname", "Dan", "invitation_code", code);
        assertEquals(2, TestApp.call("GET", "/v2/christmas/invitationlist", ann).getAsJsonArray("data").size());
    }

    private static JsonObject rob(String token, String owner) {
        return TestApp.call("POST", "/v2/christmas/robgift", token, "userid", owner).getAsJsonObject("data");
    }
}
