/*
 * Checks the rank screens and the server's rank endpoints against the shared stub server. The
 * first test gives three users tracks of known lengths, befriends two of them, opens WorldRankAct
 * from two home cards, and reads the names and the user's own rank from the pager's pages. The
 * second test calls the type rank and contact rank endpoints directly. The helpers page, names and
 * rank read a pager page's views; names and rank poll through TestApp.waitFor because the lists
 * fill in asynchronously.
 */
package com.rallaro.rallaro.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.TestApp;
import com.valraren.rallaro.netlibrary.okhttp.bean.RankData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Ranks (WorldRankAct) opened from the home cards: the world's travellers and my friends, by the distance of their tracks. */
@RunWith(RobolectricTestRunner.class)
public class RankTest {

    @Test
    public void theHomeCardsOpenTheWorldAndFriendRanks() {
        // Only Ann logs in, so hers is the home screen and the rank shown at the bottom; Bob and
        // Cid are only registered.
        String ann = TestApp.login(Screens.phone(), "Ann");
        String bob = TestApp.register(Screens.phone(), "Bob");
        String cid = TestApp.register(Screens.phone(), "Cid");
        // All three tracks share a type and a place, so only distance separates them: Cid
        // 5,000,000, Bob 3,000,000 and Ann 2,000,000 metres.
        Screens.track(bob, 3000000, 1, "France", 48.85, 2.35);
        Screens.track(ann, 2000000, 1, "France", 48.85, 2.35);
        Screens.track(cid, 5000000, 1, "France", 48.85, 2.35);
        // Only Ann adds Bob, so the friends rank should hold just Bob and Ann.
        TestApp.call("POST", "/v1/user/add-friend", ann, "touserid", String.valueOf(Screens.id(bob)));
        MainActivity main = Screens.home();

        main.findViewById(R.id.fl_main).findViewById(R.id.ll_rank).performClick();
        WorldRankAct world = Screens.next(main, WorldRankAct.class);
        List<String> names = names(page(world, 0), 3);
        // Checks relative order rather than fixed positions, because the shared server may hold
        // other users' tracks; names has waited for at least 3 entries.
        assertTrue(names.indexOf("Cid") < names.indexOf("Bob") && names.indexOf("Bob") < names.indexOf("Ann"));
        // The shown rank is Ann's 1-based place in the list; with nobody else present, index 2
        // gives "3".
        assertEquals(String.valueOf(names.indexOf("Ann") + 1), rank(page(world, 0)));

        main.findViewById(R.id.fl_frend_rank).findViewById(R.id.ll_rank).performClick();
        WorldRankAct friends = Screens.next(main, WorldRankAct.class);
        // The friends card opens the same screen on page 1 of the pager, not page 0.
        assertEquals(1, ((ViewPager) friends.findViewById(R.id.view_pager)).getCurrentItem());
        // Bob's 3,000,000 metres beat Ann's 2,000,000, so Ann shows as rank "2".
        assertEquals(List.of("Bob", "Ann"), names(page(friends, 1), 2));
        assertEquals("2", rank(page(friends, 1)));
    }

    /** A transport type ranks only those who travelled in it, by that distance; pages of the friends rank. */
    @Test
    public void typeRankAndPages() {
        String ann = TestApp.register(Screens.phone(), "Ann");
        String bob = TestApp.register(Screens.phone(), "Bob");
        // In type 13, Ann has 90,000 metres and Bob 10,000; Bob's 900,000 metres are type 1, so
        // they must not count here.
        Screens.track(ann, 90000, 13, "Peru", -12.0, -77.0);
        Screens.track(bob, 10000, 13, "Peru", -12.0, -77.0);
        Screens.track(bob, 900000, 1, "Peru", -12.0, -77.0);
        JsonObject rank = TestApp.call("POST", "/v3/new-route/type-rank", bob, "page", "1", "perpage", "20", "track_type", "13");
        JsonArray data = rank.getAsJsonArray("data");
        assertEquals("Ann", data.get(0).getAsJsonObject().get("uname").getAsString());
        // Bob is second with only his type 13 distance of 10000, and the rank field is the
        // caller's own place: Bob is 2.
        assertEquals("10000", data.get(1).getAsJsonObject().get("total_distance").getAsString());
        assertEquals(2, rank.get("rank").getAsInt());

        TestApp.call("POST", "/v1/user/add-friend", ann, "touserid", String.valueOf(Screens.id(bob)));
        // Ann and her friend Bob both fit on a page of 10.
        assertEquals(2, TestApp.call("POST", "/v2/user/contact-rank", ann, "page", "1", "perpage", "10").getAsJsonArray("data").size());
        // With one entry per page, page 2 holds the second entry; Bob has 910,000 metres in all
        // against Ann's 90,000, and the test expects Ann there as rank 2.
        JsonObject second = TestApp.call("POST", "/v2/user/contact-rank", ann, "page", "2", "perpage", "1");
        assertEquals("Ann", second.getAsJsonArray("data").get(0).getAsJsonObject().get("uname").getAsString());
        assertEquals(2, second.getAsJsonArray("data").get(0).getAsJsonObject().get("rank").getAsInt());
    }

    /**
     * Returns the view of the fragment that the adapter's getItem gives for page i; it is null if
     * that fragment has no view.
     */
    private static View page(Activity act, int i) {
        ViewPager pager = act.findViewById(R.id.view_pager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    /** The names in the rank list, once it has at least n. */
    private static List<String> names(View page, int n) {
        ListView list = page.findViewById(R.id.listview);
        // Polls for up to 10000 ms; returning null means keep waiting.
        return TestApp.waitFor(() -> {
            List<String> out = new ArrayList<>();
            ListAdapter a = list.getAdapter();
            // The adapter may still be null before the list loads, and items that are not
            // RankData, such as headers, are skipped.
            for (int i = 0; a != null && i < a.getCount(); i++) {
                if (a.getItem(i) instanceof RankData) {
                    out.add(((RankData) a.getItem(i)).uname);
                }
            }
            return out.size() >= n ? out : null;
        }, 10000);
    }

    private static String rank(View page) {
        TextView rank = page.findViewById(R.id.ll_bottom).findViewById(R.id.tv_rank);
        // Waits until the rank text is non-empty, because it is filled in only after the server
        // answers.
        return TestApp.waitFor(() -> rank.getText().length() > 0 ? rank.getText().toString() : null, 10000);
    }
}
