/*
 * Drives the own profile screen end to end under Robolectric with native graphics. Each test logs
 * in a fresh user at a chosen level through openProfile and reaches PersonalProfileAct by clicking
 * "Me" on MainActivity. The chooser activities are built by hand, and their result intents are fed
 * back with receiveResult. Every change is then checked twice: against the user the server returns
 * through user(), and against what the views draw, read back with centre, isRed and near. The
 * token field, set by openProfile, is the state user() needs, so openProfile must run before any
 * user() call.
 */
package com.rallaro.rallaro.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rallaro.rallaro.GApp;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.new_track.ImportAlbumTest;
import com.rallaro.rallaro.TestApp;
import com.rallaro.rallaro.dialog.ChooseNameDialog;
import com.rallaro.rallaro.dialog.InputDescriptionDialog;
import com.rallaro.rallaro.dialog.LoadDataDialog;
import com.valraren.rallaro.netlibrary.okhttp.bean.PictureBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Random;
import java.util.function.Predicate;

/** The own profile (PersonalProfileAct, opened by "Me" on the home screen): each change reaches the server and shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {
    /**
     * Set by every openProfile call and read by user(); it always belongs to the latest logged-in
     * user.
     */
    private String token;

    /** A photo of the gallery is cropped in ChooseAvatarAct, uploaded, and shown on the profile. */
    @Test
    public void avatarFromTheGalleryIsCroppedUploadedAndShown() throws Exception {
        // The album provider is created under the authority "media" and given the red photo's
        // path, so the gallery in ChooseAvatarAct has this picture to list.
        Robolectric.buildContentProvider(ImportAlbumTest.Album.class).create("media").get().photos.add(redPhoto().getPath());
        PersonalProfileAct profile = openProfile(0);
        // Kept so the later poll can tell the new avatar apart from the starting value.
        String before = user().get("avatar").getAsString();

        profile.findViewById(R.id.avatar).performClick();
        // The returned IntentForResult holds the request intent that receiveResult later needs to
        // route the crop back to the profile.
        IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(ChooseAvatarAct.class.getName(), pick.intent.getComponent().getClassName());
        // Robolectric does not launch started activities itself, so the chooser is built from the
        // captured intent.
        ChooseAvatarAct choose = Robolectric.buildActivity(ChooseAvatarAct.class, pick.intent).setup().get();
        ImageView large = choose.findViewById(R.id.iv_max);
        // Submitting before the large preview has a drawable would crop nothing, so the test waits
        // up to ten seconds for it.
        TestApp.waitFor(() -> large.getDrawable() != null, 10000);
        choose.findViewById(R.id.btn_submit).performClick();
        assertTrue(choose.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        Intent cropped = shadowOf(choose).getResultIntent();
        Bitmap crop = BitmapFactory.decodeFile(cropped.getStringExtra("path"));
        // Every source pixel has red 200 to 255 and green and blue below 40, so any crop of the
        // photo passes isRed; the width check shows it is smaller than the 400 pixel source.
        assertTrue(crop.getWidth() < 400 && isRed(crop.getPixel(crop.getWidth() / 2, crop.getHeight() / 2)));

        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, cropped);
        // The supplier returns null while the server still holds the old avatar, so waitFor keeps
        // polling; the first differing value is returned as the new URL.
        String avatar = TestApp.waitFor(() -> {
            String now = user().get("avatar").getAsString();
            return now.equals(before) ? null : now;
        }, 10000);
        Bitmap stored = download(avatar);
        // Equal widths show the server stored the cropped image and not the 400 pixel photo.
        assertEquals(crop.getWidth(), stored.getWidth());
        assertTrue(isRed(stored.getPixel(stored.getWidth() / 2, stored.getHeight() / 2)));
        TestApp.waitFor(() -> isRed(centre(profile.findViewById(R.id.avatar))), 10000);

        // The profile refreshed its user; opened again, it shows the server's picture.
        TestApp.waitFor(() -> avatar.equals(GApp.getUser(profile).data.user.avatar), 10000);
        // Built without extras, this second profile can only show the avatar from the user GApp
        // now holds.
        PersonalProfileAct again = Robolectric.buildActivity(PersonalProfileAct.class).setup().get();
        TestApp.waitFor(() -> isRed(centre(again.findViewById(R.id.avatar))), 10000);
    }

    /** A background of the server's list is uploaded and shown; "Default" resets it. */
    @Test
    public void backgroundFromTheServerListAndItsReset() throws Exception {
        PersonalProfileAct profile = openProfile(0);
        ImageView background = profile.findViewById(R.id.iv_background);

        IntentForResult pick = chooseBackground(profile);
        ChooseBackGroundAct choose = Robolectric.buildActivity(ChooseBackGroundAct.class, pick.intent).setup().get();
        GridView grid = choose.findViewById(R.id.gv_bg);
        // At least two items are needed so that position 1, the second entry of the server list,
        // exists.
        TestApp.waitFor(() -> grid.getAdapter().getCount() > 1, 10000);
        PictureBean second = (PictureBean) grid.getAdapter().getItem(1);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        choose.findViewById(R.id.btn_submit).performClick();
        Intent chosen = shadowOf(choose).getResultIntent();
        // The chooser hands back the picked image URL unchanged in the "path" extra.
        assertEquals(second.img, chosen.getStringExtra("path"));
        Bitmap picture = download(second.img);
        // The centre colour of the server picture becomes the reference for both the upload and
        // the view.
        int colour = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);

        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, chosen);
        // A new user starts with an empty background_img, so an empty value means the upload has
        // not landed yet.
        String stored = TestApp.waitFor(() -> {
            String now = user().get("background_img").getAsString();
            return now.isEmpty() ? null : now;
        }, 10000);
        Bitmap upload = download(stored);
        // near lets each channel differ by less than 16 to absorb re-encoding; for example, red
        // 200 against 214 passes, but against 216 it fails.
        assertTrue(near(colour, upload.getPixel(upload.getWidth() / 2, upload.getHeight() / 2)));
        TestApp.waitFor(() -> near(colour, centre(background)), 10000);
        // The loading dialog of the first upload must be gone, or the final assertFalse could
        // still see it.
        TestApp.waitFor(() -> !loadingShown(profile), 10000);

        pick = chooseBackground(profile);
        ChooseBackGroundAct reset = Robolectric.buildActivity(ChooseBackGroundAct.class, pick.intent).setup().get();
        // The restore button clears the background on the server before the chooser finishes,
        // which is why the server value is checked before receiveResult.
        reset.findViewById(R.id.btn_restore).performClick();
        TestApp.waitFor(reset::isFinishing, 10000);
        assertEquals("", user().get("background_img").getAsString());
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(reset).getResultIntent());
        // Running the main looper's pending work lets the profile handle the result before the
        // asserts, without polling.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(background.getDrawable());
        assertFalse(loadingShown(profile));
    }

    /** Nickname (ChooseNameDialog), gender (ChooseNameDialog) and signature (InputDescriptionDialog). */
    @Test
    public void nicknameGenderAndSignatureThroughTheirDialogs() {
        // Level 2 allows the nickname change; "Traveller" is the name given at login.
        PersonalProfileAct profile = openProfile(2);
        TextView name = profile.findViewById(R.id.tv_name);
        ImageView sex = profile.findViewById(R.id.iv_sex);
        TextView signature = profile.findViewById(R.id.et_destription);
        assertEquals("Traveller", name.getText().toString());

        name.performClick();
        // Nickname and gender share ChooseNameDialog, so the dialog is looked up by class each
        // time.
        View dialog = dialog(profile, ChooseNameDialog.class);
        ((EditText) dialog.findViewById(R.id.et_nickname)).setText("Wanderer");
        dialog.findViewById(R.id.btn_set).performClick();
        TestApp.waitFor(() -> name.getText().toString().equals("Wanderer"), 10000);

        sex.performClick();
        dialog = dialog(profile, ChooseNameDialog.class);
        dialog.findViewById(R.id.rb_men).performClick();
        dialog.findViewById(R.id.btn_set).performClick();
        // The icon is identified by the resource it was created from, which Robolectric's drawable
        // shadow records.
        TestApp.waitFor(() -> shadowOf(sex.getDrawable()).getCreatedFromResId() == R.mipmap.icon_men, 10000);

        signature.performClick();
        dialog = dialog(profile, InputDescriptionDialog.class);
        ((EditText) dialog.findViewById(R.id.et_destription)).setText("Roads over rooms");
        dialog.findViewById(R.id.btn_register).performClick();
        TestApp.waitFor(() -> signature.getText().toString().equals("Roads over rooms"), 10000);

        JsonObject user = user();
        assertEquals("Wanderer", user.get("uname").getAsString());
        // rb_men is stored as gender 1; the level test shows rb_femen is stored as 0.
        assertEquals(1, user.get("gender").getAsInt());
        assertEquals("Roads over rooms", user.get("introduce").getAsString());
    }

    /** The nickname can be changed from level 2 on, the gender from level 1 on and only once. */
    @Test
    public void nicknameAndGenderFollowTheLevelRules() {
        PersonalProfileAct profile = openProfile(1);
        profile.findViewById(R.id.tv_name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The refusal is only a toast, and no ChooseNameDialog is added.
        assertEquals(profile.getString(R.string.first_name_notice), ShadowToast.getTextOfLatestToast());
        assertNull(shown(profile, ChooseNameDialog.class));

        profile.findViewById(R.id.iv_sex).performClick();
        View dialog = dialog(profile, ChooseNameDialog.class);
        dialog.findViewById(R.id.rb_femen).performClick();
        dialog.findViewById(R.id.btn_set).performClick();
        TestApp.waitFor(() -> user().get("gender").getAsInt() == 0, 10000);

        // A fresh home screen is awaited until GApp holds gender 0, so this profile sees the
        // gender as already set.
        PersonalProfileAct again = showProfile(u -> u.data.user.gender == 0);
        again.findViewById(R.id.iv_sex).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The second gender attempt is refused with set_sexnotice, which enforces the once-only
        // rule.
        assertEquals(again.getString(R.string.set_sexnotice), ShadowToast.getTextOfLatestToast());
        assertNull(shown(again, ChooseNameDialog.class));
    }

    // ------------------------------------------------------------------------------ helpers

    /** A new user at this level, logged in; the home screen loads it and "Me" opens the profile. */
    private PersonalProfileAct openProfile(int level) {
        // "1390" plus seven zero-padded random digits; for example, nextInt giving 4521 yields
        // 13900004521, so tests log in under different numbers unless a draw repeats.
        String phone = "1390" + String.format("%07d", new Random().nextInt(10000000));
        token = TestApp.login(phone, "Traveller");
        // setLevel must report success, or the test stops before any screen opens.
        assertTrue(TestApp.server().setLevel(phone, level));
        TestApp.grantPermissions();
        return showProfile(u -> true);
    }

    /** Opens the home screen, waits until it has loaded the user as given, and follows "Me". */
    private PersonalProfileAct showProfile(Predicate<UserInfo> loaded) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both a loaded user in GApp and the caller's predicate must hold; openProfile passes a
        // predicate that always holds.
        TestApp.waitFor(() -> GApp.getUser(main) != null && loaded.test(GApp.getUser(main)), 10000);
        main.findViewById(R.id.tv_me).performClick();
        // The profile is built from the exact intent "Me" started, so any extras MainActivity set
        // reach it.
        Intent next = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(PersonalProfileAct.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PersonalProfileAct.class, next).setup().get();
    }

    private IntentForResult chooseBackground(PersonalProfileAct profile) {
        profile.findViewById(R.id.bg_click).performClick();
        IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(ChooseBackGroundAct.class.getName(), pick.intent.getComponent().getClassName());
        return pick;
    }

    /** The user as the server holds it (/user/getuserinfo). */
    private JsonObject user() {
        // Uses the token of the latest openProfile and returns the data.user object of the
        // response.
        return TestApp.call("GET", "/user/getuserinfo", token).getAsJsonObject("data").getAsJsonObject("user");
    }

    /** The view of the dialog fragment of this class once it shows. */
    private static View dialog(PersonalProfileAct act, Class<? extends DialogFragment> type) {
        return TestApp.waitFor(() -> shown(act, type), 5000);
    }

    /**
     * Returns null unless a matching fragment is added, not being removed and has a view, so
     * dialog() can poll on it and the level test can assert that none is shown.
     */
    private static View shown(PersonalProfileAct act, Class<? extends DialogFragment> type) {
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded() && !f.isRemoving() && f.getView() != null) return f.getView();
        }
        return null;
    }

    /**
     * Unlike shown, no view is required: any added LoadDataDialog that is not being removed
     * counts.
     */
    private static boolean loadingShown(PersonalProfileAct act) {
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (f instanceof LoadDataDialog && f.isAdded() && !f.isRemoving()) return true;
        }
        return false;
    }

    private static Bitmap download(String url) throws Exception {
        // Paths starting with "/" are relative to the test server and get its base URL; full URLs
        // are used as given.
        if (url.startsWith("/")) url = TestApp.server().baseUrl() + url;
        try (InputStream in = new URL(url).openStream()) {
            Bitmap b = BitmapFactory.decodeStream(in);
            // decodeStream yields null for data that is not an image, and the URL becomes the
            // failure message.
            assertNotNull(url, b);
            return b;
        }
    }

    /** The colour at the middle of the view as it draws itself. */
    private static int centre(View view) {
        // An unmeasured view yields 0, which fails isRed, so pollers keep waiting until layout has
        // happened.
        if (view.getWidth() == 0 || view.getHeight() == 0) return 0;
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing real pixels into the bitmap relies on the native graphics mode declared on the
        // class.
        view.draw(new Canvas(b));
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private static boolean isRed(int c) {
        // For example, (200, 30, 20) passes, while (140, 30, 20) fails on red.
        return Color.red(c) > 150 && Color.green(c) < 90 && Color.blue(c) < 90;
    }

    private static boolean near(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) < 16 && Math.abs(Color.green(a) - Color.green(b)) < 16
                && Math.abs(Color.blue(a) - Color.blue(b)) < 16;
    }

    /** A noisy red photo of 400 by 400, big enough (50 KB) for the album to list it. */
    private static File redPhoto() throws Exception {
        Random rnd = new Random(1);
        int[] pixels = new int[400 * 400];
        for (int i = 0; i < pixels.length; i++) {
            // The seed 1 makes the pixels the same on every run, and the noise keeps the PNG from
            // compressing below the 50 KB the assertion below demands.
            pixels[i] = Color.rgb(200 + rnd.nextInt(56), rnd.nextInt(40), rnd.nextInt(40));
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, 400, 400, Bitmap.Config.ARGB_8888);
        // The photo goes under DCIM in the app's external files directory, the path handed to the
        // album provider.
        File file = new File(TestApp.app().getExternalFilesDir(null), "DCIM/red.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(file.length() >= 50 * 1024);
        return file;
    }
}
