/*
 * Robolectric tests of the Explore screens and the server rules behind them. The first test uses
 * bobTravels to give the feed a traveller, a trip, and a tagged moment. It then opens Explore from
 * the home screen and walks the traveller row, the moment tabs, the hot tags, the traveller pages
 * after a recreation, and one ranking tab. The second test calls the API directly through
 * TestApp.call to check like counts, the nearby radius and collecting. The helpers page and count
 * read a ViewPager's fragment views and count typed rows of a list adapter.
 */
package com.rallaro.rallaro.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.TestApp;
import com.rallaro.rallaro.act.new_track.ExportActivity;
import com.rallaro.rallaro.act.new_track.ExportSmallAct;
import com.rallaro.rallaro.act.new_track.HotTopicAct;
import com.rallaro.rallaro.act.new_track.WorldTravelerAct;
import com.valraren.rallaro.netlibrary.okhttp.bean.RankData;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TravelerBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.PointList;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedDataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Explore (ExportActivity from the home screen): travellers, lines, moments and tags; the moment tabs, hot tags and travellers. */
@RunWith(RobolectricTestRunner.class)
public class ExploreTest {

    /** Bob records a flight, publishes a trip and a tagged moment near Beijing. */
    private static String bobTravels() {
        String bob = TestApp.register(Screens.phone(), "Bob");
        Screens.track(bob, 800000, 4, "China", 39.92, 116.43);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // startTime and endTime are both today's date in yyyy-MM-dd, so the trip spans only the
        // current day.
        TestApp.call("POST", "/v4/new-route/create-trip", bob, "name", "Silk Road", "startTime", today, "endTime", today, "share", "1");
        // The tag span start 6, end 13 covers "noodles" in "Great noodles": "Great" is 0–4, the
        // space is 5, and "noodles" runs 6–12, with the end exclusive at 13.
        TestApp.call("POST", "/v4/local/push-hole", bob, "data", "{\"content\":\"Great noodles\",\"latitude\":\"39.92\","
                + "\"longitude\":\"116.43\",\"img_url\":[],\"trees\":[{\"tag\":\"noodles\",\"type\":1,\"start\":6,\"end\":13}]}");
        return bob;
    }

    @Test
    public void exploreShowsTravellersLinesMomentsAndTags() {
        String ann = TestApp.login(Screens.phone(), "Ann");
        String bob = bobTravels();
        ExportActivity explore = Screens.tap(Screens.home(), R.id.tv_explore, ExportActivity.class);
        RecyclerView travellers = explore.findViewById(R.id.recycler_travler);
        // Both conditions are needed: the adapter may have items before the RecyclerView has laid
        // out any child, and the row lookup below needs laid-out views.
        TestApp.waitFor(() -> travellers.getAdapter().getItemCount() >= 1 && travellers.getChildCount() >= 1, 10000);
        assertTrue(((RecyclerView) explore.findViewById(R.id.recycler_line)).getAdapter().getItemCount() >= 1);
        assertTrue(((RecyclerView) explore.findViewById(R.id.recycler_tag)).getAdapter().getItemCount() >= 1);
        assertTrue(((ListView) explore.findViewById(R.id.recycler_moment)).getAdapter().getCount() >= 1);

        // Bob's position comes from the server's own traveller order, so the row scrolled to is
        // the one that shows him.
        JsonArray shown = TestApp.call("GET", "/v4/local/all", ann).getAsJsonObject("data").getAsJsonArray("traveller");
        int bobAt = 0;
        // The loop has no upper bound, so if Bob's id is not in the list, get throws and the test
        // fails.
        while (!shown.get(bobAt).getAsJsonObject().get("user_id").getAsString().equals(String.valueOf(Screens.id(bob)))) {
            bobAt++;
        }
        // bobAt changes inside the loop and cannot be captured by the lambda below, so its final
        // value is copied into at.
        int at = bobAt;
        travellers.scrollToPosition(at);
        // findViewByPosition gives null until the scroll has laid the row out, and waitFor keeps
        // polling until it gets the view.
        View row = TestApp.waitFor(() -> travellers.getLayoutManager().findViewByPosition(at), 10000);
        // The second argument names the request this tap is expected to send; Bob's fans list then
        // shows Ann first.
        Screens.click(row.findViewById(R.id.tv_about), "POST /v1/user/add-friend");
        assertEquals("Ann", TestApp.call("GET", "/v1/user/fans-list", bob).getAsJsonArray("data").get(0)
                .getAsJsonObject().get("uname").getAsString());

        // With no position saved yet, the nearby tab asks about the default one, which Bob's moment is near.
        ListView unplaced = page(Screens.tap(explore, R.id.ll_moment, ExportSmallAct.class), 1).findViewById(R.id.listview);
        TestApp.waitFor(() -> {
            // The adapter is checked for null on each pass because the page's list may not have
            // one yet. Returning null keeps the wait going.
            for (int i = 0; unplaced.getAdapter() != null && i < unplaced.getAdapter().getCount(); i++) {
                Object item = unplaced.getAdapter().getItem(i);
                if (item instanceof PointList && "Great noodles".equals(((PointList) item).content)) return true;
            }
            return null;
        }, 10000);
        // The nearby tab reads the position the recording screen saved at its last fix.
        SharedDataUtil.saveLocation(TestApp.app(), new Double[]{39.92, 116.43});
        ExportSmallAct moments = Screens.tap(explore, R.id.ll_moment, ExportSmallAct.class);
        ListView following = page(moments, 2).findViewById(R.id.listview);
        // Only PointList or RankData rows are counted, so exactly one moment must show on page 2.
        TestApp.waitFor(() -> count(following.getAdapter()) == 1, 10000);
        assertEquals("Great noodles", ((PointList) following.getAdapter().getItem(0)).content);

        HotTopicAct tags = Screens.tap(explore, R.id.ll_hot_tab, HotTopicAct.class);
        GridView hot = tags.findViewById(R.id.recycler);
        TestApp.waitFor(() -> hot.getAdapter().getCount() >= 1, 10000);

        // made again by the system, as after a rotation, the screen still shows its pages
        explore.findViewById(R.id.ll_traveler).performClick();
        // getNextStartedActivity takes the intent fired by the ll_traveler click. The activity is
        // set up and then recreated, so every check below reads the recreated instance.
        WorldTravelerAct world = Robolectric.buildActivity(WorldTravelerAct.class, shadowOf(explore).getNextStartedActivity()).setup().recreate().get();
        ListView list = page(world, 0).findViewById(R.id.listview);
        TestApp.waitFor(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                // Rows of other types are skipped by the instanceof check before the name is
                // compared.
                if (item instanceof TravelerBean.GData && "Bob".equals(((TravelerBean.GData) item).uname)) {
                    return true;
                }
            }
            return null;
        }, 10000);
        View ranks = page(world, 1);
        ViewPager types = ranks.findViewById(R.id.view_pager);
        // The fifth rank type page is selected first. Its fragment's getView stays null until the
        // pager has created it, so the wait polls for the view.
        types.setCurrentItem(4);
        ListView flights = TestApp.waitFor(() -> ((FragmentPagerAdapter) types.getAdapter()).getItem(4).getView(), 10000)
                .findViewById(R.id.listview);
        TestApp.waitFor(() -> count(flights.getAdapter()) >= 1, 10000);
        assertEquals("Bob", ((RankData) flights.getAdapter().getItem(0)).uname);
    }

    /** Likes count once per user; the nearby tab keeps to 50 km; collecting needs another's public trip. */
    @Test
    public void likesNearbyAndCollectRules() {
        // Ann is registered here rather than logged in, so her like counts start from nothing.
        String ann = TestApp.register(Screens.phone(), "Ann");
        String bob = bobTravels();
        // The query point is about 3.4 km from Bob's moment at 39.92, 116.43: 0.02° of latitude is
        // about 2.2 km, and 0.03° of longitude at this latitude is about 2.6 km. That keeps it
        // inside the 50 km radius.
        JsonObject moment = TestApp.call("POST", "/v4/local/nearby-hole", ann, "lat", "39.9", "lon", "116.4", "page", "1")
                .getAsJsonArray("data").get(0).getAsJsonObject();
        String id = moment.get("id").getAsString();
        // These coordinates are thousands of kilometres from the moment, so the nearby list comes
        // back empty.
        assertEquals(0, TestApp.call("POST", "/v4/local/nearby-hole", ann, "lat", "48.85", "lon", "2.35").getAsJsonArray("data").size());
        // A second like from Ann leaves the count at 1. Bob's like raises it to 2, and Ann's flag
        // "0" takes hers back, leaving 1.
        assertEquals("1", hit(ann, id, "1").get("count").getAsString());
        assertEquals("1", hit(ann, id, "1").get("count").getAsString());
        assertEquals("2", hit(bob, id, "1").get("count").getAsString());
        assertEquals("1", hit(ann, id, "0").get("count").getAsString());

        // The trips listed are those of the moment's author, Bob, so trip is his "Silk Road" trip.
        JsonArray trips = TestApp.call("POST", "/v3/new-route/traveller-page", ann, "user_id",
                moment.get("user_id").getAsString(), "page", "1").getAsJsonArray("data");
        String trip = trips.get(0).getAsJsonObject().get("trip_id").getAsString();
        // Bob, the trip's owner, gets code 1 and Ann gets 0. The collect flag of 1 read next shows
        // that Ann's request took hold.
        assertEquals(1, PeopleTest.code(TestApp.call("POST", "/v3/new-route/add-collect", bob, "trip_id", trip, "flag", "1")));
        assertEquals(0, PeopleTest.code(TestApp.call("POST", "/v3/new-route/add-collect", ann, "trip_id", trip, "flag", "1")));
        assertEquals(1, TestApp.call("POST", "/v3/new-route/traveller-page", ann, "user_id",
                moment.get("user_id").getAsString(), "page", "1").getAsJsonArray("data").get(0).getAsJsonObject().get("collect").getAsInt());
    }

    /**
     * flag "1" likes the moment and "0" takes the like back. The data object carries the resulting
     * count as a string.
     */
    private static JsonObject hit(String token, String id, String flag) {
        return TestApp.call("POST", "/v3/local/hit-hole", token, "point_id", id, "flag", flag).getAsJsonObject("data");
    }

    /**
     * A null adapter yields 0, and rows that are neither PointList nor RankData are not counted.
     */
    private static int count(ListAdapter adapter) {
        int n = 0;
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof PointList || adapter.getItem(i) instanceof RankData) {
                n++;
            }
        }
        return n;
    }

    /**
     * This gives the view of the pager fragment at index i, which is null while that fragment has
     * none; the callers poll or read it after the page has loaded.
     */
    private static View page(android.app.Activity act, int i) {
        ViewPager pager = act.findViewById(R.id.view_pager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }
}
