/*
 * Walks the photo screens through Robolectric against the test server and a fake media store. Each
 * screen is built on its own from the intent its caller started, and its result is passed back up
 * with receiveResult, so chains such as album to select to caller are joined by hand. Server
 * pictures are set up either through PhotoAlbumDialog's upload path (upload) or by posting
 * straight to the upload endpoint (store). Outcomes are then checked on the screens and with
 * TestApp.call. MediaStore writes real noisy PNG files and answers every media query from its own
 * rows, newest first. That order fixes which photo each grid cell shows.
 */
package com.rallaro.rallaro.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ImageView;
import android.widget.GridView;
import android.widget.TextView;

import com.rallaro.rallaro.GApp;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.TestApp;
import com.rallaro.rallaro.act.new_track.ChooseConverAct;
import com.rallaro.rallaro.act.new_track.ChooseCoverAct;
import com.rallaro.rallaro.act.new_track.ChooseNetAlbumAct;
import com.rallaro.rallaro.act.new_track.ChooseTrackAlbumAct;
import com.rallaro.rallaro.act.new_track.CreateTrackAct;
import com.rallaro.rallaro.act.new_track.EditPositionAct;
import com.rallaro.rallaro.act.new_track.ChoosePhotoAct;
import com.rallaro.rallaro.act.new_track.MyPhotoAlbumAct;
import com.rallaro.rallaro.act.new_track.MyPhotoAlbumGalleryAct;
import com.rallaro.rallaro.act.new_track.MyPhotoDetailsAct;
import com.rallaro.rallaro.act.new_track.SearchLocationAct;
import com.rallaro.rallaro.act.new_track.SetCoverAct;
import com.rallaro.rallaro.act.new_track.ShowLargePicAct;
import com.rallaro.rallaro.act.new_track.ToLagerPicAct;
import com.rallaro.rallaro.dialog.InputDescriptionDialog;
import com.rallaro.rallaro.dialog.PhotoAlbumDialog;
import com.rallaro.rallaro.inter.UploadCallBack;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.Pic;
import com.valraren.rallaro.netlibrary.okhttp.oki.OkHttpUtils;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TripAlbumDetailsBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TripPhotoAlbumBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.UploadPicBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.PointList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/** Photos: the pickers, the covers, my album on the server and a map point's pictures. */
@RunWith(RobolectricTestRunner.class)
public class PhotosTest {

    /** Feedback's picture: PhotoAlbumAct lists the phone's albums, PhotoSelectAct marks one, its path comes back. */
    @Test
    public void feedbackPicksAPhotoFromAPhoneAlbum() {
        // Registering the provider under the authority "media" makes the screens' media-store
        // queries reach this fake.
        MediaStore media = mediaStore();
        // The Beach path is kept because it is the one expected to come back from the pick.
        String beach = media.add("Beach", "2026-05-01", Color.BLUE);
        media.add("Camera", "2026-05-02", Color.RED);
        TestApp.grantPermissions();
        FeedBackAct form = Robolectric.buildActivity(FeedBackAct.class).setup().get();

        form.findViewById(R.id.iv_pic).performClick();
        IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        PhotoAlbumAct albums = Robolectric.buildActivity(PhotoAlbumAct.class, pick.intent).setup().get();
        GridView grid = albums.findViewById(R.id.gv_album);
        TestApp.waitFor(() -> grid.getAdapter().getCount() == 2, 10000);
        // Albums are listed in the order of their photos, newest first. The Camera photo was added
        // later, with a later day and a higher row bonus, so Camera comes before Beach, with one
        // photo each.
        assertEquals(Arrays.asList("Camera", "1 photos", "Beach", "1 photos"), texts(grid));
        // Position 1 is the Beach album.
        shadowOf(grid).performItemClick(1);

        IntentForResult select = shadowOf(albums).getNextStartedActivityForResult();
        PhotoSelectAct photos = Robolectric.buildActivity(PhotoSelectAct.class, select.intent).setup().get();
        // Pressing create with nothing marked shows choose_photo_notice and leaves the screen
        // open.
        photos.findViewById(R.id.tv_create).performClick();
        assertEquals(photos.getString(R.string.choose_photo_notice), ShadowToast.getTextOfLatestToast());
        assertFalse(photos.isFinishing());
        shadowOf((GridView) photos.findViewById(R.id.gv_photo)).performItemClick(0);
        photos.findViewById(R.id.tv_create).performClick();

        // returned also asserts that the screen finished with RESULT_OK.
        Intent picked = returned(photos);
        // The activities are built separately, so each result is handed to its caller by hand,
        // from the innermost screen outward.
        shadowOf(albums).receiveResult(select.intent, Activity.RESULT_OK, picked);
        assertEquals(beach, returned(albums).getStringExtra("path"));
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, returned(albums));
    }

    /** A day's photos (ChoosePhotoAct with a date range): only that day's are offered; the chosen paths come back. */
    @Test
    public void choosePhotoOffersTheDaysPhotosAndReturnsTheChosen() {
        // Rows 0 and 2 share the chosen day and row 1 does not. Row 2 has the higher seconds, so
        // in the grid it comes before row 0.
        MediaStore media = mediaStore();
        String first = media.add("Camera", "2026-06-10", Color.RED);
        media.add("Camera", "2026-06-11", Color.GREEN);
        String second = media.add("Camera", "2026-06-10", Color.BLUE);
        TestApp.grantPermissions();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        // Passing the same start and end day limits the offer to that single day.
        ChoosePhotoAct.lanuch(host, true, "2026-06-10", "2026-06-10");
        IntentForResult start = shadowOf(host).getNextStartedActivityForResult();
        // ChoosePhotoAct.lanuch uses request code 5.
        assertEquals(5, start.requestCode);
        ChoosePhotoAct choose = Robolectric.buildActivity(ChoosePhotoAct.class, start.intent).setup().get();
        GridView grid = choose.findViewById(R.id.grid_view);
        TestApp.waitFor(() -> grid.getAdapter().getCount() == 2, 10000);
        shadowOf(grid).performItemClick(0);
        shadowOf(grid).performItemClick(1);
        // The title counts marked photos against the cap of 8.
        assertEquals("Chosen 2/8", ((TextView) choose.findViewById(R.id.tv_title)).getText().toString());
        choose.findViewById(R.id.tv_create).performClick();

        // The chosen paths come back in tap order: cell 0 was the second photo and cell 1 the
        // first.
        assertEquals(Arrays.asList(second, first), returned(choose).getStringArrayListExtra("photo"));
    }

    /** At most 8 photos: a ninth is refused with a notice, one taken back frees a place. */
    @Test
    public void choosePhotoTakesAtMostEight() {
        MediaStore media = mediaStore();
        // Nine photos on nine different days, so every cell holds a distinct photo and the ninth
        // tap exceeds the cap.
        for (int i = 0; i < 9; i++) media.add("Camera", "2026-07-0" + (i + 1), Color.rgb(20 * i, 100, 200));
        TestApp.grantPermissions();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ChoosePhotoAct.lanuch(host, false, null, null);
        ChoosePhotoAct choose = Robolectric.buildActivity(ChoosePhotoAct.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        GridView grid = choose.findViewById(R.id.grid_view);
        TestApp.waitFor(() -> grid.getAdapter().getCount() == 9, 10000);
        TextView title = choose.findViewById(R.id.tv_title);

        // The ninth tap, on cell 8, is refused with the cap notice, so 8 stay marked.
        for (int i = 0; i < 9; i++) shadowOf(grid).performItemClick(i);
        assertEquals("最多选择8张照片", ShadowToast.getTextOfLatestToast());
        assertEquals("Chosen 8/8", title.getText().toString());
        // Cell 3 is taken back, which frees a place that the tap on cell 8 then fills. The count
        // returns to 8/8.
        shadowOf(grid).performItemClick(3);
        shadowOf(grid).performItemClick(8);
        assertEquals("Chosen 8/8", title.getText().toString());
        choose.findViewById(R.id.tv_create).performClick();
        List<String> chosen = returned(choose).getStringArrayListExtra("photo");
        // The grid shows the newest first: its 9th cell is the oldest photo, its 4th the 6th taken.
        assertTrue(chosen.contains(media.paths.get(0)) && !chosen.contains(media.paths.get(5)));
        assertEquals(8, chosen.size());
    }

    /** ChooseConverAct with pictures on the server: the grid shows them; the tapped one's address comes back. */
    @Test
    public void chooseConverReturnsTheTappedServerPicture() {
        String token = TestApp.login(phone(), "Traveller");
        // Two pictures are stored at one point, with no trip id and no city.
        store(token, "", "2026-05-01 09:00", "Bund", "", 2);
        ChooseConverAct choose = Robolectric.buildActivity(ChooseConverAct.class).setup().get();
        GridView grid = choose.findViewById(R.id.grid_view);
        TestApp.waitFor(() -> grid.getAdapter().getCount() == 2, 10000);
        // tv_no_photo stays hidden because the server has pictures.
        assertEquals(View.GONE, choose.findViewById(R.id.tv_no_photo).getVisibility());
        shadowOf(grid).performItemClick(1);
        choose.findViewById(R.id.tv_create).performClick();
        // The returned path is the server address (img_url) of the tapped item, not a local file.
        assertEquals(((TripAlbumDetailsBean.GData) grid.getAdapter().getItem(1)).img_url, returned(choose).getStringExtra("path"));
    }

    /** A trip's picture (CreateTrackAct): ChooseTrackAlbumAct offers my server pictures, the first marked, or the phone's album. */
    @Test
    public void tripPictureFromTheServerAlbumOrThePhone() {
        MediaStore media = mediaStore();
        TestApp.login(phone(), "Traveller");
        // Two one-picture points on two days are uploaded through PhotoAlbumDialog, so they reach
        // the server with their places.
        upload(point(media.add("Camera", "2026-05-01", Color.RED), "2026-05-01", "Bund"),
                point(media.add("Camera", "2026-05-02", Color.BLUE), "2026-05-02", "Old pier"));
        TestApp.grantPermissions();
        CreateTrackAct trip = Robolectric.buildActivity(CreateTrackAct.class).setup().get();

        ChooseTrackAlbumAct album = chooseTrackAlbum(trip);
        GridView grid = album.findViewById(R.id.gv_bg);
        TestApp.waitFor(() -> grid.getAdapter().getCount() == 2, 10000);
        TripAlbumDetailsBean.GData older = (TripAlbumDetailsBean.GData) grid.getAdapter().getItem(1);
        // The newest picture is marked before anything is tapped.
        assertTrue(((TripAlbumDetailsBean.GData) grid.getAdapter().getItem(0)).isSelect);
        shadowOf(grid).performItemClick(1);
        album.findViewById(R.id.btn_submit).performClick();
        // Position 1 holds the earlier day's picture, which is stored with the place Bund.
        assertEquals(older.img_url, returned(album).getStringExtra("path"));
        assertEquals("Bund", older.location);

        ChooseTrackAlbumAct again = chooseTrackAlbum(trip);
        // btn_gallery switches to the phone: it starts PhotoAlbumAct for a result.
        again.findViewById(R.id.btn_gallery).performClick();
        IntentForResult phone = shadowOf(again).getNextStartedActivityForResult();
        assertEquals(PhotoAlbumAct.class.getName(), phone.intent.getComponent().getClassName());
        // The path that PhotoAlbumAct would return is fed back, and ChooseTrackAlbumAct passes it
        // on unchanged.
        shadowOf(again).receiveResult(phone.intent, Activity.RESULT_OK, new Intent().putExtra("path", media.paths.get(0)));
        assertEquals(media.paths.get(0), returned(again).getStringExtra("path"));
    }

    /**
     * A trip's cover from the server album (CreateTrackAct, once the storage permission is given,
     * opens ChooseCoverAct): the album entry leads through ChooseNetAlbumAct and PhotoSelectAct to a
     * trip's picture, which is cropped, uploaded with the new trip and shows as its cover.
     */
    @Test
    public void coverFromAServerTripAlbumIsCroppedAndReachesTheTrip() throws Exception {
        MediaStore media = mediaStore();
        String token = TestApp.login(phone(), "Traveller");
        upload(point(media.add("Camera", "2026-05-01", Color.RED), "2026-05-01", "Bund"),
                point(media.add("Camera", "2026-05-02", Color.BLUE), "2026-05-02", "Old pier"));
        // The trip spans both days, so its album holds both uploaded pictures.
        TestApp.call("POST", "/v4/new-route/create-trip", token, "name", "Coast", "startTime", "2026-05-01 00:00:00",
                "endTime", "2026-05-02 23:00:00", "share", "1");
        CreateTrackAct trip = Robolectric.buildActivity(CreateTrackAct.class).setup().get();
        trip.findViewById(R.id.iv_pic).performClick();
        TestApp.grantPermissions();
        // The permission answer is simulated with request code 125. A grant value of 0 is
        // PackageManager.PERMISSION_GRANTED, and this answer is what starts ChooseCoverAct.
        trip.onRequestPermissionsResult(125, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0, 0});
        IntentForResult pick = shadowOf(trip).getNextStartedActivityForResult();
        ChooseCoverAct cover = Robolectric.buildActivity(ChooseCoverAct.class, pick.intent).setup().get();
        RecyclerView strip = cover.findViewById(R.id.recycler_view);
        // The strip shows two items. The one at position 1 leads to the server albums.
        TestApp.waitFor(() -> strip.getAdapter().getItemCount() == 2, 10000);

        strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_photo).performClick();
        IntentForResult net = shadowOf(cover).getNextStartedActivityForResult();
        ChooseNetAlbumAct albums = Robolectric.buildActivity(ChooseNetAlbumAct.class, net.intent).setup().get();
        GridView grid = albums.findViewById(R.id.gv_album);
        TestApp.waitFor(() -> grid.getAdapter().getCount() == 1, 10000);
        // A single trip album, Coast, is offered, and it holds the two pictures.
        assertEquals(List.of("Coast", "2 photos"), texts(grid));
        shadowOf(grid).performItemClick(0);
        IntentForResult select = shadowOf(albums).getNextStartedActivityForResult();
        PhotoSelectAct photos = Robolectric.buildActivity(PhotoSelectAct.class, select.intent).setup().get();
        GridView pictures = photos.findViewById(R.id.gv_photo);
        TestApp.waitFor(() -> pictures.getAdapter().getCount() == 2, 10000);
        shadowOf(pictures).performItemClick(0);
        photos.findViewById(R.id.tv_create).performClick();
        // The selected picture travels back up the chain: from the select screen to the album
        // list, and from there to the cover screen.
        shadowOf(albums).receiveResult(select.intent, Activity.RESULT_OK, returned(photos));
        shadowOf(cover).receiveResult(net.intent, Activity.RESULT_OK, returned(albums));
        ImageView large = cover.findViewById(R.id.iv_max);
        // showsAPhoto waits until the 160-pixel photo has replaced any placeholder in the large
        // view.
        TestApp.waitFor(() -> showsAPhoto(large), 10000);

        cover.findViewById(R.id.btn_submit).performClick();
        // waitFor hands back the result intent once the cover screen has set it, after cropping.
        Intent cropped = TestApp.waitFor(() -> shadowOf(cover).getResultIntent(), 10000);
        assertTrue(new File(cropped.getStringExtra("path")).isFile());
        // The cropped file is handed to CreateTrackAct, and the looper is idled so the trip screen
        // shows the cover before the form is filled.
        shadowOf(trip).receiveResult(pick.intent, Activity.RESULT_OK, cropped);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) trip.findViewById(R.id.et_question)).setText("Island hopping");
        trip.findViewById(R.id.iv_date).performClick();
        // The date screen's answer is a list of start and end day under "date".
        shadowOf(trip).receiveResult(shadowOf(trip).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("date",
                new ArrayList<>(List.of("2026-07-01", "2026-07-03"))));
        // The call count before the tap is kept so that only calls made after it are searched for
        // create-trip.
        int callsBefore = TestApp.server().calls().size();
        trip.findViewById(R.id.tv_create).performClick();
        // the trip goes to the server once its cover is stored
        TestApp.waitFor(() -> TestApp.server().calls().subList(callsBefore, TestApp.server().calls().size())
                .contains("POST /v4/new-route/create-trip"), 10000);

        // The test waits until the new trip can be read with a non-empty cover. Returning null
        // keeps waitFor retrying.
        String coverUrl = TestApp.waitFor(() -> {
            // The trip as its detail screen reads it (/v3/new-route/travel-detail), found by its name among the ids.
            for (int id = 1; id < 1000; id++) {
                JsonElement t = TestApp.call("POST", "/v3/new-route/travel-detail", token, "trip_id", String.valueOf(id)).get("data");
                if (t.isJsonObject() && t.getAsJsonObject().has("name")
                        && "Island hopping".equals(t.getAsJsonObject().get("name").getAsString())) {
                    String img = t.getAsJsonObject().get("img_url").getAsString();
                    return img.isEmpty() ? null : img;
                }
            }
            return null;
        }, 10000);
        // The stored cover is fetched from the address OkHttpUtils.route gives. It must be as wide
        // as the cropped file.
        try (InputStream in = new URL(OkHttpUtils.route(coverUrl)).openStream()) {
            assertEquals(BitmapFactory.decodeFile(cropped.getStringExtra("path")).getWidth(),
                    BitmapFactory.decodeStream(in).getWidth());
        }
    }

    /**
     * A map point's uploaded pictures in PhotoAlbumDialog: deleting one from the large view
     * (ToLagerPicAct) tells the host which picture to delete and leaves the rest.
     */
    @Test
    public void photoAlbumDialogDeletesFromTheLargeView() {
        String token = TestApp.login(phone(), "Traveller");
        store(token, "", "2026-05-01 09:00", "Bund", "", 2);
        // With flag 1, get-tim-detail returns the day's pictures grouped by point, in the shape
        // PhotoAlbumDialog.buildData takes.
        TripPhotoAlbumBean day = new Gson().fromJson(TestApp.call("POST", "/v2/photo/get-tim-detail", token,
                "ctime", "2026-05-01", "flag", "1").toString(), TripPhotoAlbumBean.class);
        // The id of the second picture at the first point is the one the delete must report.
        String second = day.data.get(0).img_url.get(1).id;
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PhotoAlbumDialog dialog = PhotoAlbumDialog.getInstance(host);
        dialog.buildData(day.data, 0);
        List<String> deleted = new ArrayList<>();
        // Only delete is recorded here; the other callbacks are left empty.
        dialog.setListener(new PhotoAlbumDialog.AddListener() {
            @Override
            public void add(UploadPicBean picBean, List<String> paths, int position) {
            }

            @Override
            public void delete(List<UploadPicBean> picBeans, UploadPicBean bean, String id, int pos, int innerPos) {
                deleted.add(id);
            }

            @Override
            public void set(List<UploadPicBean> picBeans, String id) {
            }

            @Override
            public void edit(List<UploadPicBean> picBeans, String content, String id, boolean flag) {
            }
        }, null);
        dialog.show(host.getSupportFragmentManager(), "");
        shadowOf(Looper.getMainLooper()).idle();
        TextView number = dialog.getView().findViewById(R.id.tv_number);
        // tv_number counts the current picture against the point's total.
        assertEquals("1/2", number.getText().toString());

        // The outer pager's first child is the point's page, and its inner pager pages through
        // that point's pictures.
        View pages = ((ViewPager) dialog.getView().findViewById(R.id.view_pager)).getChildAt(0);
        ((ViewPager) pages.findViewById(R.id.view_pager)).setCurrentItem(1);
        ((ViewPager) pages.findViewById(R.id.view_pager)).getChildAt(1).findViewById(R.id.iv_pic).performClick();
        // The large view is started for a result from the host activity.
        IntentForResult large = shadowOf(host).getNextStartedActivityForResult();
        ToLagerPicAct viewer = Robolectric.buildActivity(ToLagerPicAct.class, large.intent).setup().get();
        viewer.findViewById(R.id.ll_delete).performClick();
        shadowOf(host).receiveResult(large.intent, Activity.RESULT_OK, returned(viewer));
        // Exactly the second picture's id reached the listener, and the counter dropped from 1/2
        // to 1/1.
        assertEquals(List.of(second), deleted);
        assertEquals("1/1", number.getText().toString());
    }

    /** The large view (ShowLargePicAct) of the picture picked for a new moment in EditPositionAct. */
    @Test
    public void largeViewOfAMomentsPicture() {
        String red = mediaStore().add("Camera", "2026-05-01", Color.RED);
        TestApp.grantPermissions();
        PointList here = new PointList();
        here.latitude = "31.24";
        here.longitude = "121.49";
        here.street = "Bund";
        // The point is passed as the "location" extra, as a map screen would pass it.
        EditPositionAct editor = Robolectric.buildActivity(EditPositionAct.class,
                new Intent(TestApp.app(), EditPositionAct.class).putExtra("location", here)).setup().get();
        // tv_choose adds a photo from the media store, and the picture view is shown once it is in
        // place.
        editor.findViewById(R.id.tv_choose).performClick();
        TestApp.waitFor(() -> editor.findViewById(R.id.iv_pic).isShown(), 5000);

        editor.findViewById(R.id.iv_pic).performClick();
        Intent large = shadowOf(editor).getNextStartedActivity();
        // The intent for the large view carries the local path of that photo.
        assertEquals(red, large.getStringExtra("path"));
        ShowLargePicAct view = Robolectric.buildActivity(ShowLargePicAct.class, large).setup().get();
        ImageView picture = view.findViewById(R.id.iv_pic);
        TestApp.waitFor(() -> showsAPhoto(picture), 10000);
    }

    /**
     * A day's uploaded pictures per point (get-tim-detail, flag 1) in PhotoAlbumDialog: renaming
     * the point's place (SearchLocationAct's pick) renames its pictures' place on the server.
     */
    @Test
    public void photoAlbumDialogRenamesAnUploadedPointsPlace() {
        MediaStore media = mediaStore();
        String token = TestApp.login(phone(), "Traveller");
        // One uploaded point at Bund is what the rename has to change.
        upload(point(media.add("Camera", "2026-05-01", Color.RED), "2026-05-01", "Bund"));
        TripPhotoAlbumBean day = new Gson().fromJson(TestApp.call("POST", "/v2/photo/get-tim-detail", token,
                "ctime", "2026-05-01", "flag", "1").toString(), TripPhotoAlbumBean.class);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PhotoAlbumDialog dialog = PhotoAlbumDialog.getInstance(host);
        dialog.buildData(day.data, 0);
        dialog.show(host.getSupportFragmentManager(), "");
        shadowOf(Looper.getMainLooper()).idle();
        TextView place = dialog.getView().findViewById(R.id.tv_location);
        assertEquals("Bund", place.getText().toString());

        place.performClick();
        IntentForResult search = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(SearchLocationAct.class.getName(), search.intent.getComponent().getClassName());
        // SearchLocationAct's answer is the new place under "location".
        shadowOf(host).receiveResult(search.intent, Activity.RESULT_OK, new Intent().putExtra("location", "Old pier"));
        // The rename is asynchronous, so the test polls get-allpic until the first picture's
        // location reads Old pier.
        TestApp.waitFor(() -> "Old pier".equals(field(albums("/v2/photo/get-allpic", token), 0, "location")), 10000);
    }

    /** ChooseCoverAct's album button: a phone photo picked at once in PhotoAlbumAct is cropped into the cover. */
    @Test
    public void coverFromThePhonesAlbum() {
        String red = mediaStore().add("Camera", "2026-05-01", Color.RED);
        TestApp.login(phone(), "Traveller");
        TestApp.grantPermissions();
        // The camera permission is granted as well as the storage ones.
        shadowOf(TestApp.app()).grantPermissions(Manifest.permission.CAMERA);
        ChooseCoverAct cover = Robolectric.buildActivity(ChooseCoverAct.class).setup().get();
        // btn_camera starts PhotoAlbumAct in pick-at-once mode, with choose set to true.
        cover.findViewById(R.id.btn_camera).performClick();
        IntentForResult album = shadowOf(cover).getNextStartedActivityForResult();
        assertEquals(PhotoAlbumAct.class.getName(), album.intent.getComponent().getClassName());
        assertTrue(album.intent.getBooleanExtra("choose", false));
        shadowOf(cover).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putExtra("path", red));
        ImageView large = cover.findViewById(R.id.iv_max);
        TestApp.waitFor(() -> showsAPhoto(large), 10000);

        // Submitting crops the shown photo into a file, and the test waits for the result intent
        // that carries its path.
        cover.findViewById(R.id.btn_submit).performClick();
        Intent cropped = TestApp.waitFor(() -> shadowOf(cover).getResultIntent(), 10000);
        assertTrue(new File(cropped.getStringExtra("path")).isFile());
    }

    /** SetCoverAct: the newest six photos and the album entry; a photo from the album is cropped into a cover file. */
    @Test
    public void setCoverCropsAPhotoPickedFromTheAlbum() {
        MediaStore media = mediaStore();
        // Seven grey photos, followed by a newer red one in another album, so the red one is the
        // newest.
        for (int i = 0; i < 7; i++) media.add("Camera", "2026-08-0" + (i + 1), Color.GRAY);
        String red = media.add("Beach", "2026-08-09", Color.RED);
        TestApp.grantPermissions();
        SetCoverAct cover = Robolectric.buildActivity(SetCoverAct.class).setup().get();
        RecyclerView strip = cover.findViewById(R.id.recycler_view);
        // The strip has seven items: the six newest photos and the album entry after them.
        assertEquals(7, strip.getAdapter().getItemCount());

        // Position 6 has to be scrolled into view and laid out first, because
        // findViewHolderForAdapterPosition returns null for a position that is not bound.
        strip.getLayoutManager().scrollToPosition(6);
        shadowOf(Looper.getMainLooper()).idle();
        strip.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.iv_photo).performClick();
        IntentForResult album = shadowOf(cover).getNextStartedActivityForResult();
        assertEquals(PhotoAlbumAct.class.getName(), album.intent.getComponent().getClassName());
        assertTrue(album.intent.getBooleanExtra("choose", false));
        shadowOf(cover).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putExtra("path", red));
        ImageView large = cover.findViewById(R.id.iv_max);
        TestApp.waitFor(() -> showsAPhoto(large), 10000);

        cover.findViewById(R.id.btn_submit).performClick();
        Bitmap crop = BitmapFactory.decodeFile(returned(cover).getStringExtra("path"));
        // The crop spans the screen's full width, and its height is that of border_view.
        assertEquals(cover.getWindow().getDecorView().getWidth(), crop.getWidth());
        assertEquals(cover.findViewById(R.id.border_view).getHeight(), crop.getHeight());
    }

    /** ChooseConverAct: with no picture on the server it says so; a gallery pick comes back as a file path. */
    @Test
    public void chooseConverTakesAGalleryPhotoWhenTheServerHasNone() {
        String photo = mediaStore().add("Camera", "2026-09-01", Color.GREEN);
        TestApp.login(phone(), "Traveller");
        ChooseConverAct choose = Robolectric.buildActivity(ChooseConverAct.class).setup().get();
        // The screen shows tv_no_photo once the server has answered with no pictures.
        TestApp.waitFor(() -> choose.findViewById(R.id.tv_no_photo).getVisibility() == View.VISIBLE, 10000);

        choose.findViewById(R.id.iv_photo).performClick();
        IntentForResult pick = shadowOf(choose).getNextStartedActivityForResult();
        // With no server picture, iv_photo falls back to the system picker through ACTION_PICK.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The picker's answer is a file URI, and the path returned has to be that file's path.
        shadowOf(choose).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(photo))));
        assertEquals(photo, returned(choose).getStringExtra("path"));
    }

    /**
     * PhotoAlbumDialog as a footprint screen opens it for newly picked photos (close mode): a
     * description is written, the large view shows it, and "next" uploads the pictures, which the
     * server then holds with their place and description.
     */
    @Test
    public void photoAlbumDialogDescribesAndUploadsAPointsPictures() {
        MediaStore media = mediaStore();
        String red = media.add("Camera", "2026-05-01", Color.RED), blue = media.add("Camera", "2026-05-02", Color.BLUE);
        String token = TestApp.login(phone(), "Traveller");
        boolean[] uploaded = {false};
        // The footprint screen case: two fresh points in close mode, with the upload callback
        // setting the flag.
        PhotoAlbumDialog dialog = showForUpload(uploaded, point(red, "2026-05-01", "Bund"), point(blue, "2026-05-02", "Old pier"));
        View view = dialog.getView();
        assertEquals("1/2", ((TextView) view.findViewById(R.id.tv_number)).getText().toString());
        assertEquals("Bund", ((TextView) view.findViewById(R.id.tv_location)).getText().toString());

        // Outer pager page 0, then the inner pager's first picture.
        View page = ((ViewPager) ((ViewPager) view.findViewById(R.id.view_pager)).getChildAt(0).findViewById(R.id.view_pager)).getChildAt(0);
        page.findViewById(R.id.tv_description).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The description editor opens as a child fragment of the dialog.
        InputDescriptionDialog input = (InputDescriptionDialog) dialog.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof InputDescriptionDialog).findFirst().get();
        ((EditText) input.getView().findViewById(R.id.et_destription)).setText("Sunset at the Bund");
        // The looper is idled after btn_register so the description is applied before the large
        // view is opened.
        input.getView().findViewById(R.id.btn_register).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        page.findViewById(R.id.iv_pic).performClick();
        Intent large = shadowOf(dialog.getActivity()).getNextStartedActivityForResult().intent;
        ToLagerPicAct viewer = Robolectric.buildActivity(ToLagerPicAct.class, large).setup().get();
        List<String> texts = new ArrayList<>();
        TestApp.visibleTexts(viewer.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("Sunset at the Bund"));
        // In this mode the large view shows the description, and ll_delete is hidden.
        assertEquals(View.GONE, viewer.findViewById(R.id.ll_delete).getVisibility());

        // tv_next uploads every point, and success sets uploaded[0].
        view.findViewById(R.id.tv_next).performClick();
        TestApp.waitFor(() -> uploaded[0], 10000);
        JsonArray all = TestApp.call("GET", "/v2/photo/get-allpic", token).getAsJsonArray("data");
        assertEquals(2, all.size());
        // get-allpic lists the Old pier picture first. The described Bund picture, second in the
        // list, keeps the text written here.
        assertEquals("Old pier", all.get(0).getAsJsonObject().get("location").getAsString());
        assertEquals("Sunset at the Bund", all.get(1).getAsJsonObject().get("descriptions").getAsString());
    }

    /**
     * My album (the profile's "My album"): by trip, a trip's pictures, the gallery's description
     * and delete reaching the server and showing when the album opens again; by date and by place.
     */
    @Test
    public void myAlbumByTripDateAndPlaceWithDescribeAndDelete() {
        MediaStore media = mediaStore();
        String token = TestApp.login(phone(), "Traveller");
        upload(point(media.add("Camera", "2026-05-01", Color.RED), "2026-05-01", "Bund"),
                point(media.add("Camera", "2026-05-02", Color.BLUE), "2026-05-02", "Old pier"));
        TestApp.call("POST", "/v4/new-route/create-trip", token, "name", "Coast", "startTime", "2026-05-01 00:00:00",
                "endTime", "2026-05-02 23:00:00", "share", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The profile is opened only once GApp reports a signed-in user.
        TestApp.waitFor(() -> GApp.getUser(main) != null, 10000);
        main.findViewById(R.id.tv_me).performClick();
        PersonalProfileAct profile = Robolectric.buildActivity(PersonalProfileAct.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        profile.findViewById(R.id.tv_my_photo).performClick();
        MyPhotoAlbumAct album = Robolectric.buildActivity(MyPhotoAlbumAct.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();

        ListView trips = album.findViewById(R.id.listview);
        TestApp.waitFor(() -> trips.getAdapter().getCount() == 1, 10000);
        // One trip row, with its name, its date span and "2 days 2 photos".
        assertEquals(List.of("Coast", "2026-05-01-2026-05-02", "2 days 2 photos"), texts(trips));
        shadowOf(trips).performItemClick(0);
        Intent open = shadowOf(album).getNextStartedActivity();
        MyPhotoDetailsAct details = Robolectric.buildActivity(MyPhotoDetailsAct.class, open).setup().get();
        TextView title = details.findViewById(R.id.tv_title);
        // The details title carries the number of photos in brackets.
        TestApp.waitFor(() -> title.getText().toString().equals("Coast(2)"), 10000);
        shadowOf((GridView) details.findViewById(R.id.grid_view)).performItemClick(0);

        MyPhotoAlbumGalleryAct gallery = Robolectric.buildActivity(MyPhotoAlbumGalleryAct.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        TextView number = gallery.findViewById(R.id.tv_number);
        // The gallery counter is the trip name, two spaces and position/total.
        assertEquals("Coast  1/2", number.getText().toString());
        gallery.findViewById(R.id.iv_update).performClick();
        AlertDialog describe = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(describe).getView()).setText("Evening at the pier");
        describe.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The description reaches the server (the call log is shared by the test classes, so its state is asked).
        TestApp.waitFor(() -> albums("/v2/photo/get-allpic", token).toString().contains("Evening at the pier"), 10000);
        ((ViewPager) gallery.findViewById(R.id.view_flipper)).setCurrentItem(1);
        assertEquals("Coast  2/2", number.getText().toString());
        // The second picture is deleted after the positive button confirms it, and the counter
        // drops to 1/1.
        gallery.findViewById(R.id.iv_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.waitFor(() -> "Coast  1/1".equals(number.getText().toString()), 10000);

        // The details screen is opened again with the same intent, so the reloaded count has to
        // come from the server.
        MyPhotoDetailsAct again = Robolectric.buildActivity(MyPhotoDetailsAct.class, open).setup().get();
        TestApp.waitFor(() -> ((TextView) again.findViewById(R.id.tv_title)).getText().toString().equals("Coast(1)"), 10000);
        JsonArray left = TestApp.call("GET", "/v2/photo/get-allpic", token).getAsJsonArray("data");
        assertEquals(1, left.size());
        assertEquals("Evening at the pier", left.get(0).getAsJsonObject().get("descriptions").getAsString());

        // The spinner switches the album to the by-date view. Only the remaining picture's day is
        // listed.
        album.findViewById(R.id.spinner).performClick();
        album.findViewById(R.id.tv_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView days = album.findViewById(R.id.grid_view);
        TestApp.waitFor(() -> days.getAdapter().getCount() == 1, 10000);
        assertEquals(List.of("2026-05-02", "1 photos"), texts(days));
        album.findViewById(R.id.spinner).performClick();
        // In the by-place view, the remaining picture's place is listed.
        album.findViewById(R.id.tv_city).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView places = album.findViewById(R.id.grid_view);
        TestApp.waitFor(() -> places.getAdapter().getCount() == 1 && texts(places).contains("Old pier"), 10000);
    }

    // ------------------------------------------------------------------------------ helpers

    /** Shows PhotoAlbumDialog for these points as a footprint screen does after a pick: close mode, "next" uploads. */
    private static PhotoAlbumDialog showForUpload(boolean[] uploaded, UploadPicBean... points) {
        // A bare FragmentActivity is enough to host the dialog.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PhotoAlbumDialog dialog = PhotoAlbumDialog.getInstance(host);
        dialog.buildData(new ArrayList<>(Arrays.asList(points)), 0);
        // showClose(true) puts the dialog in the mode where tv_next uploads.
        dialog.showClose(true);
        dialog.buildCallBack(new UploadCallBack() {
            @Override
            public void success() {
                // A one-element array is used because an anonymous class can only capture
                // effectively final locals, so a plain boolean could not be set from here.
                uploaded[0] = true;
            }

            @Override
            public void fail() {
            }
        });
        dialog.show(host.getSupportFragmentManager(), "");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** Uploads the points' pictures through PhotoAlbumDialog. */
    private static void upload(UploadPicBean... points) {
        boolean[] uploaded = {false};
        // The test waits on the flag, so the pictures are on the server when upload returns.
        showForUpload(uploaded, points).getView().findViewById(R.id.tv_next).performClick();
        TestApp.waitFor(() -> uploaded[0], 10000);
    }

    /** Stores n pictures at one point through the server's upload path, as TrackUpLoadUtil sends them. */
    private static void store(String token, String trip, String time, String location, String city, int n) {
        JsonArray pics = new JsonArray();
        for (int i = 0; i < n; i++) {
            JsonObject pic = new JsonObject();
            // System.nanoTime makes each picture's address distinct.
            pic.addProperty("url", "http://oss.rallaro.example/test/" + System.nanoTime() + ".jpg");
            pics.add(pic);
        }
        JsonObject point = new JsonObject();
        point.addProperty("lat", 31.24);
        point.addProperty("lon", 121.49);
        point.addProperty("location", location);
        point.addProperty("city", city);
        point.add("img_url", pics);
        try {
            // ctime is sent in epoch milliseconds, parsed in the JVM's default time zone.
            point.addProperty("ctime", new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime());
        } catch (Exception e) {
            // A parse failure becomes an AssertionError, so store needs no throws clause.
            throw new AssertionError(e);
        }
        JsonArray data = new JsonArray();
        data.add(point);
        // The upload is sent as a JSON array of points, and the server's code must be 0.
        assertEquals(0, TestApp.call("POST", "/v2/track/upload-picture", token, "data", data.toString(), "trip_id", trip, "where", "0")
                .get("code").getAsInt());
    }

    private static JsonArray albums(String path, String token) {
        // Returns the data array of any GET picture list, such as get-allpic.
        return TestApp.call("GET", path, token).getAsJsonArray("data");
    }

    private static String field(JsonArray list, int i, String name) {
        // Reads one string field of entry i.
        return list.get(i).getAsJsonObject().get(name).getAsString();
    }

    /** Taps the trip picture of CreateTrackAct and opens ChooseTrackAlbumAct as the tap starts it. */
    private static ChooseTrackAlbumAct chooseTrackAlbum(CreateTrackAct trip) {
        trip.findViewById(R.id.iv_pic).performClick();
        IntentForResult open = shadowOf(trip).getNextStartedActivityForResult();
        // The trip-picture tap uses request code 1.
        assertEquals(1, open.requestCode);
        return Robolectric.buildActivity(ChooseTrackAlbumAct.class, open.intent).setup().get();
    }

    /** True once the view shows a picture of the test's photos (160 pixels wide), not a placeholder. */
    private static boolean showsAPhoto(ImageView view) {
        // 160 pixels is the width of every MediaStore photo, so a placeholder of another width
        // keeps this false.
        return view.getDrawable() != null && view.getDrawable().getIntrinsicWidth() == 160;
    }

    private static String phone() {
        // "1391" plus seven zero-padded digits makes an 11-digit number. For example, 42 gives
        // "13910000042".
        return "1391" + String.format("%07d", new Random().nextInt(10000000));
    }

    /** A point of the map with one local picture, as a footprint screen builds it from a picked photo. */
    private static UploadPicBean point(String path, String day, String place) {
        UploadPicBean bean = new UploadPicBean();
        // One local picture per point, wrapped in Pic.
        bean.img_url = new ArrayList<>(List.of(new Pic(path)));
        bean.lat = 31.24;
        bean.lon = 121.49;
        bean.location = place;
        bean.point_type = "0";
        try {
            // Each point is timed at 18:00 on its day.
            bean.ctime = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(day + " 18:00").getTime();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return bean;
    }

    private static Intent returned(Activity act) {
        // Fails unless the screen has finished with RESULT_OK, and then hands back its result
        // intent.
        assertTrue(act.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        return shadowOf(act).getResultIntent();
    }

    private static List<String> texts(AbsListView grid) {
        // The looper is idled first so the adapter's rows are laid out. Only child views that
        // exist are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) TestApp.visibleTexts(grid.getChildAt(i), out);
        return out;
    }

    private static MediaStore mediaStore() {
        // Each call registers a fresh provider with no photos.
        return Robolectric.buildContentProvider(MediaStore.class).create("media").get();
    }

    /** The phone's media store: photos (files of 50 KB or more) in albums, each taken on a day. */
    public static class MediaStore extends ContentProvider {
        /**
         * paths are kept in the order of adding, so index 0 is always the first photo added.
         */
        final List<String> paths = new ArrayList<>();
        /**
         * Each row is {id, album, path, seconds}. query reads the fields by these indices.
         */
        final List<Object[]> rows = new ArrayList<>();

        /** Writes a photo of one colour taken on the day (yyyy-MM-dd) into the album; returns its path. */
        String add(String album, String day, int colour) {
            try {
                // The noise is seeded by the row index, so each photo is repeatable but differs
                // from the others.
                Random rnd = new Random(rows.size());
                int[] pixels = new int[160 * 160];
                for (int i = 0; i < pixels.length; i++) {
                    // Each channel is spread by up to 20 either way around the colour and clipped
                    // to 0..255. The noise keeps the 160 × 160 PNG from compressing below the 50
                    // KB checked below.
                    pixels[i] = Color.rgb(clip(Color.red(colour) + rnd.nextInt(40) - 20),
                            clip(Color.green(colour) + rnd.nextInt(40) - 20), clip(Color.blue(colour) + rnd.nextInt(40) - 20));
                }
                // The row index in the file name keeps the names distinct within one provider.
                File file = new File(TestApp.app().getExternalFilesDir(null), "DCIM/" + album + "/" + rows.size() + ".png");
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    Bitmap.createBitmap(pixels, 160, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                assertTrue(file.length() >= 50 * 1024);
                // Noon of the day in seconds, plus the row index. Photos of the same day therefore
                // still sort by the order they were added; the third photo added gets +2.
                long seconds = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(day + " 12:00").getTime() / 1000 + rows.size();
                // Ids start at 1.
                rows.add(new Object[]{rows.size() + 1, album, file.getPath(), seconds});
                paths.add(file.getPath());
                return file.getPath();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }

        private static int clip(int v) {
            return Math.max(0, Math.min(255, v));
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /** Every photo, newest first. */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor takes the caller's projection. selection, args and sortOrder are not
            // read, so every query returns every photo.
            MatrixCursor cursor = new MatrixCursor(projection);
            List<Object[]> newest = new ArrayList<>(rows);
            // Sorted by seconds in descending order, so the newest photo comes first.
            newest.sort((a, b) -> Long.compare((long) b[3], (long) a[3]));
            for (Object[] photo : newest) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case "_id": row[i] = photo[0]; break;
                        // The bucket id is derived from the album name, so every photo of an album
                        // shares it.
                        case "bucket_id": row[i] = photo[1].hashCode(); break;
                        case "bucket_display_name": row[i] = photo[1]; break;
                        case "_data": row[i] = photo[2]; break;
                        case "_display_name": row[i] = new File((String) photo[2]).getName(); break;
                        case "mime_type": row[i] = "image/png"; break;
                        // date_added and date_modified both report the row's seconds.
                        case "date_added": case "date_modified": row[i] = photo[3]; break;
                        // Any other column asked for reads 0.
                        default: row[i] = 0;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
