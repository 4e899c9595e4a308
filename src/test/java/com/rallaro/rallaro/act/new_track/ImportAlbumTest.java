/*
 * Checks that located pictures in the phone's album turn into local trips and that one of them can
 * be saved to the server. Geocoder is shadowed to place every position in Paris. Album stands in
 * as the media provider that the import reads, and photo writes the JPEG files with the EXIF time
 * and position that the import groups by. The test starts at ImportLocalNoticeAct, follows it into
 * MyFootPrintAct, finds the local-trips row, then saves one trip and reads it back from the
 * server.
 */
package com.rallaro.rallaro.act.new_track;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Address;
import android.location.Geocoder;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.TestApp;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackByDayData;
import com.valraren.rallaro.netlibrary.okhttp.utils.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Trips built from the album's located pictures (ImportLocalNoticeAct after sign-up, LocalPictureToTrackUtil). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ImportAlbumTest.Places.class)
public class ImportAlbumTest {

    /** The phone's geocoder, as a network one answers: every position is in Paris. */
    @Implements(Geocoder.class)
    public static class Places {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            // Returns one address whatever the position or max, so every picture's trip is named
            // Paris, even the second, differently placed one.
            Address place = new Address(Locale.UK);
            place.setLocality("Paris");
            place.setCountryName("France");
            place.setFeatureName("Louvre");
            return List.of(place);
        }
    }

    /**
     * Two pictures a week apart make two local trips, which the footprints then list (a picture with no place is
     * left out); one of them is saved to the server.
     */
    @Test
    public void albumPicturesBecomeLocalTrips() throws Exception {
        String token = Footprints.signIn("Photographer");
        Album album = Robolectric.buildContentProvider(Album.class).create("media").get();
        // The positions are EXIF rationals as degrees, minutes and seconds. The two located
        // pictures are a week apart, so they form separate trips.
        album.photos.add(photo("a.jpg", "2026:02:01 10:00:00", "48/1,51/1,0/1", "2/1,21/1,0/1"));
        album.photos.add(photo("b.jpg", "2026:02:08 10:00:00", "41/1,54/1,0/1", "12/1,29/1,0/1"));
        // No GPS data is written for this picture, so the import leaves it out of the trips.
        album.photos.add(photo("c.jpg", "2026:02:09 10:00:00", null, null));
        ImportLocalNoticeAct notice = Robolectric.buildActivity(ImportLocalNoticeAct.class).setup().get();
        notice.findViewById(R.id.btn_try).performClick();
        MyFootPrintAct footprints = Footprints.next(notice, MyFootPrintAct.class);
        ListView local = footprints.findViewById(R.id.listview);
        ListView trips = TestApp.waitFor(() -> {
            // each getView makes a new row, whose list holds the local trips known then
            for (int i = 0; i < local.getAdapter().getCount(); i++) {
                // The row with btn_more is the local-trips row; the wait ends only when its inner
                // list holds both trips.
                if (local.getAdapter().getView(i, null, local).findViewById(R.id.btn_more) != null) {
                    ListView row = local.getAdapter().getView(i, null, local).findViewById(R.id.listview);
                    return row.getAdapter() != null && row.getAdapter().getCount() == 2 ? row : null;
                }
            }
            return null;
        }, 10000);
        // Each local trip holds one picture.
        assertEquals(1, ((TrackByDayData) trips.getAdapter().getItem(0)).trackRequest.data.size());

        // Saving one uploads its picture and the trip; it leaves the phone's list.
        trips.getAdapter().getView(0, null, trips).findViewById(R.id.btn_save).performClick();
        // Saving removes the trip from the local list, leaving one.
        TestApp.waitFor(() -> trips.getAdapter().getCount() == 1, 10000);
        JsonObject trip = TestApp.call("POST", "/v4/new-route/my-trip", token).getAsJsonArray("data").get(0).getAsJsonObject();
        // The saved trip's status, its one uploaded picture and the name from the shadowed
        // geocoder are read back from the server.
        assertEquals(1, trip.get("status").getAsInt());
        assertEquals(1, trip.get("pic").getAsInt());
        assertEquals("Paris", trip.get("name").getAsString());
    }

    /** A JPEG under DCIM with the given EXIF time and GPS position (none when null). */
    static String photo(String name, String time, String lat, String lon) throws Exception {
        // The file goes under DCIM/Camera in the app's external directory, and the returned path
        // is what Album reports as _data.
        File file = new File(FileUtil.getExternalDir(TestApp.app()) + "/DCIM/Camera/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A small real JPEG, so that ExifInterface has a valid file to write its attributes
            // into.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_DATETIME, time);
        if (lat != null) {
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, lat);
            // The hemisphere refs are always N and E; only positions north and east are written.
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N");
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, lon);
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "E");
        }
        // The attributes are only written to the file here; without this call the picture would
        // have no time or position.
        exif.saveAttributes();
        return file.getPath();
    }

    /** The phone's media store: the pictures put in it (all in the album "Camera"), newest first. */
    public static class Album extends ContentProvider {
        /**
         * File paths in the order added; query lists them in reverse, so the last added comes
         * first.
         */
        public final List<String> photos = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor has only the columns asked for. Unknown columns get 0, so any projection
            // can be answered.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int n = photos.size() - 1; n >= 0; n--) {
                Object[] row = new Object[projection.length];
                File photo = new File(photos.get(n));
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        // _id is the position in photos plus one, so the first added picture has
                        // id 1.
                        case "_id": row[i] = n + 1; break;
                        case "bucket_id": row[i] = 1; break;
                        case "_data": row[i] = photo.getPath(); break;
                        case "_display_name": row[i] = photo.getName(); break;
                        case "bucket_display_name": row[i] = "Camera"; break;
                        case "mime_type": row[i] = photo.getName().endsWith(".png") ? "image/png" : "image/jpeg"; break;
                        // Both dates come from the file's last-modified time in seconds, which is
                        // why callers set that time to fit the picture.
                        case "date_added": case "date_modified": row[i] = photo.lastModified() / 1000; break;
                        default: row[i] = 0;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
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
