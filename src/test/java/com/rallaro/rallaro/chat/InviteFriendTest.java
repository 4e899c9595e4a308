/*
 * Checks the contact picker of InviteFriendActivity. A fake provider, registered under the
 * contacts authority before the activity is built, feeds it two phone rows. The test taps both
 * names into chips, taps one again to drop it, then clears the rest. The number of chips in
 * layout_selected and whether btn_clear is visible show what is picked at each step.
 */
package com.rallaro.rallaro.chat;

import static com.rallaro.rallaro.chat.ChatTest.tap;
import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.ViewGroup;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Inviting friends from the phone's contacts. Nothing in the app opens this screen (the invite sheet's
 * contacts entry says it is not supported yet), so it is started by its manifest entry, as the host would.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendTest {

    /** The phone's contacts: one row per number. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() { return true; }

        /**
         * Uri, projection, selection and sort order are all ignored, so every query gets the same
         * two rows in this order, and no filter the screen passes is exercised.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER});
            cursor.addRow(new Object[]{1, "Eve", "+33 6 11 22 33 44"});
            cursor.addRow(new Object[]{2, "Finn", "+49 151 2345678"});
            return cursor;
        }

        /**
         * These members only fill ContentProvider's abstract contract; the test only reads
         * contacts, so they answer null or 0.
         */
        @Override
        public String getType(Uri uri) { return null; }

        @Override
        public Uri insert(Uri uri, ContentValues values) { return null; }

        @Override
        public int delete(Uri uri, String selection, String[] args) { return 0; }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void contactsArePickedUnpickedAndCleared() {
        // "com.android.contacts" is the ContactsContract authority, so queries on Phone's content
        // URI reach the Contacts provider above; it is created before the activity so it is in
        // place from the screen's start.
        Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
        InviteFriendActivity invite = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
        View list = invite.findViewById(R.id.list_contacts);
        ViewGroup chips = invite.findViewById(R.id.layout_selected);
        View clear = invite.findViewById(R.id.btn_clear);

        // Each tap on a name picks that contact and adds one chip, so two taps give two chips and
        // show the clear button.
        tap(list, "Eve");
        tap(list, "Finn");
        assertEquals(2, chips.getChildCount());
        assertEquals(View.VISIBLE, clear.getVisibility());
        // A second tap on a picked contact unpicks it, leaving only Finn's chip.
        tap(list, "Eve");
        assertEquals(1, chips.getChildCount());
        // Clear drops every remaining chip and hides its own button once nothing is picked.
        clear.performClick();
        assertEquals(0, chips.getChildCount());
        assertEquals(View.GONE, clear.getVisibility());
        TestApp.waitFor(() -> true, 0);
    }
}
