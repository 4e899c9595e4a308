package com.rallaro.rallaro.activity;

import static com.rallaro.rallaro.activity.ForumTest.newPhone;
import static com.rallaro.rallaro.activity.ForumTest.signInUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.rallaro.rallaro.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** The rules of the older forum API that the screens rest on: who may sign in, post and join. */
@RunWith(RobolectricTestRunner.class)
public class ForumRulesTest {

    private static int code(String route) {
        JsonObject answer = TestApp.call("GET", "/index.php?r=" + route, null);
        return answer.get("code").getAsInt();
    }

    /** A code is needed, a new phone needs a name, an invitation must exist and a short number gets no code. */
    @Test
    public void signInRefusals() {
        TestApp.server();
        String phone = newPhone();
        assertEquals(1, code("user/code&phone=1380000"));
        assertEquals(0, code("user/code&phone=" + phone));
        String sent = TestApp.server().lastCode(phone);
        assertEquals(2, code("user/login&phone=" + phone + "&uname=X&code=" + (sent.equals("0000") ? "1111" : "0000")));
        assertEquals(3, code("user/login&phone=" + phone + "&uname=&code=" + sent));
        assertEquals(4, code("user/login&phone=" + phone + "&uname=X&invitationcode=NOPE&code=" + sent));
        assertEquals(0, code("user/login&phone=" + phone + "&uname=X&invitationcode=RALO&code=" + sent));
        assertEquals(2, code("user/login&phone=" + phone + "&uname=X&code=" + sent));
    }

    /**
     * Posting needs a signed-in user and a trip that ends on or after its first day; joining needs
     * someone else's topic with room left, and only the author agrees.
     */
    @Test
    public void postingAndJoiningRefusals() {
        String author = signInUser(newPhone(), "A").clientKey;
        String first = signInUser(newPhone(), "B").clientKey;
        String second = signInUser(newPhone(), "C").clientKey;
        String trip = "topic/create&scity=3&scity_name=CD&ecity=4&ecity_name=LS&tripmode_id=1&all_number=1&now_number=0";
        assertEquals(205, code(trip + "&sdate=2030-01-01&edate=2030-01-02"));
        assertEquals(2, code(trip + "&clientKey=" + author + "&sdate=2030-01-05&edate=2030-01-02"));
        assertEquals(2, code(trip + "&clientKey=" + author + "&sdate=2030-02-30&edate=2030-03-02"));
        String topic = TestApp.call("GET", "/index.php?r=" + trip + "&clientKey=" + author
                + "&sdate=2030-01-02&edate=2030-01-02", null).get("data").getAsString();
        assertEquals(1, code("partner/invite&topic_id=" + topic + "&clientKey=" + author));
        assertEquals(0, code("partner/invite&topic_id=" + topic + "&clientKey=" + first));
        String firstId = TestApp.call("GET", "/index.php?r=partner/getlist&type=1&clientKey=" + author, null)
                .getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        assertEquals(2, code("partner/agree&topic_id=" + topic + "&user=" + firstId + "&clientKey=" + first));
        assertEquals(0, code("partner/agree&topic_id=" + topic + "&user=" + firstId + "&clientKey=" + author));
        assertEquals(2, code("partner/invite&topic_id=" + topic + "&clientKey=" + second));
    }

    /**
     * Places are found by the start of their name or pinyin, sights with their city; the nearest
     * cities come first, the hot ones are those most topics go to; an unknown city has no page.
     */
    @Test
    public void cityRules() {
        String key = signInUser(newPhone(), "D").clientKey;
        JsonObject found = TestApp.call("GET", "/index.php?r=service/jingdian&input=yulong", null).getAsJsonObject("data");
        assertEquals(0, found.getAsJsonArray("city").size());
        assertEquals("丽江", found.getAsJsonArray("jingdian").get(0).getAsJsonObject().get("city_name").getAsString());
        TestApp.call("GET", "/index.php?r=topic/create&clientKey=" + key + "&scity=1&scity_name=BJ&ecity=&ecity_name=Y"
                + "&ejingdian_id=103&sdate=2030-01-01&edate=2030-01-02&all_number=1&now_number=0", null);
        JsonObject nearHot = TestApp.call("GET", "/index.php?r=city/near-hot&size=9&city_name=" + URLEncoder.encode("大理", StandardCharsets.UTF_8), null).getAsJsonObject("data");
        assertEquals("丽江", nearHot.getAsJsonArray("near").get(0).getAsJsonObject().get("name").getAsString());
        assertTrue(nearHot.getAsJsonArray("hot").toString().contains("丽江"));
        assertFalse(nearHot.getAsJsonArray("hot").toString().contains("大理"));
        assertEquals(1, code("city/getcityinfo&city_name=Atlantis"));
        assertEquals(1, code("city/remark&city_name=Atlantis"));
    }
}
