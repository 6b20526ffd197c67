/*
 * Drives the person-entry screen end to end: the contact button starts the contact list for a
 * result, a fake contacts provider feeds that list, the chosen name comes back into the form, and
 * confirm returns name, gender and date as extras. A second test uses the date button in lunar
 * mode and its picker dialog; a third opens the in-app browser. Results move between screens only
 * as intents captured by Robolectric and handed back by the test.
 */
package com.leon.app.modul.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.leon.app.modul.ad.AdIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** Entering a person: name from the phone contacts (A-Z list), gender, date and hour; and the framed browser. */
@RunWith(RobolectricTestRunner.class)
public class PickUpPersonTest {
    /** The phone's contacts, already in sort-key order as the provider gives them. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores selection and sort order and always returns the same two rows; values are placed
         * by position, so their count and order must match the projection the contact list asks
         * for.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Zhao Yun comes first here, yet the test expects Li Bai at position 0 and the letter
            // Z at position 1, so the list puts the entries in order itself.
            cursor.addRow(new Object[] { 2, "Zhao Yun", 0, 0, 0, 0, "k2", 1, "ZHAO YUN" });
            cursor.addRow(new Object[] { 1, "Li Bai", 0, 0, 0, 0, "k1", 1, "LI BAI" });
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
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

    @Test
    public void personIsEnteredWithANameFromTheContacts() throws Exception {
        PickUpPersonActivity screen = Robolectric.buildActivity(PickUpPersonActivity.class,
                new Intent().putExtra("title", "Add person")).setup().get();
        assertEquals("Add person", ((TextView) screen.findViewById(AdIds.title)).getText().toString());
        // Confirm stays disabled while the name is empty.
        assertFalse("no name yet", screen.findViewById(ResId.confirm).isEnabled());

        screen.findViewById(ResId.pick_contact).performClick();
        // The request is kept so the same intent can be handed back with receiveResult below.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.leon.app.ContactActivity.action_single_pickup", pick.getAction());

        // The provider is registered under the contacts authority before the list starts, so its
        // query reaches these rows.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class, pick).setup().get();
        ListView list = contacts.findViewById(WidgetIds.list);
        // Loading is asynchronous, so this polls for up to about 2 seconds, idling the main looper
        // each round so posted results reach the adapter.
        for (int i = 0; i < 100 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Li Bai", ((ContactAdapter) list.getAdapter()).getContact(0).getName());
        assertEquals(Integer.valueOf(1), contacts.letterPositions.get("Z"));
        // Clicks position 0 with id 1, the Li Bai row; the list then finishes and returns the name
        // in person_name.
        list.performItemClick(null, 0, 1);
        assertTrue(contacts.isFinishing());
        Intent picked = shadowOf(contacts).getResultIntent();
        assertEquals("Li Bai", picked.getStringExtra("person_name"));

        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, picked);
        assertEquals("Li Bai", ((EditText) screen.findViewById(ResId.name_edit)).getText().toString());
        DatePickupButton date = screen.findViewById(ResId.date_button);
        // Mode 0 shows the date in plain solar form.
        date.setDate(0, 2024, 2, 10);
        assertEquals("2024年2月10日", date.getText().toString());
        screen.findViewById(ResId.confirm).performClick();
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("Li Bai", result.getStringExtra("name"));
        // Gender is never touched here, so 1 is what the screen returns by default.
        assertEquals(1, result.getIntExtra("gender", -1));
        assertEquals(2024, result.getIntExtra("year", 0));
        assertEquals(10, result.getIntExtra("day", 0));
    }

    @Test
    public void lunarDateIsPickedAndKeptAsTheSolarDate() {
        PickUpPersonActivity screen = Robolectric.buildActivity(PickUpPersonActivity.class,
                new Intent().putExtra("show_spinner_type", "hour")).setup().get();
        // The hour spinner type gives one entry per hour of the day.
        assertEquals(24, ((TimeSpinner) screen.findViewById(ResId.time_spinner)).getCount());
        DatePickupButton date = screen.findViewById(ResId.date_button);
        // Mode 1 shows the same stored date in lunar form: 2024-02-10 falls on the first day of
        // the first lunar month.
        date.setDate(1, 2024, 2, 10);
        assertEquals("农历2024年正月初一", date.getText().toString());

        // The dialog's picker in lunar mode: 2023 has a leap second month; leap 2/1 of 2023 is 2023-03-22.
        date.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The picker is reached as the grandparent of its type wheel view inside the dialog.
        com.leon.widget.LunarDatePicker picker = (com.leon.widget.LunarDatePicker) ((android.view.ViewGroup) dialog.findViewById(com.leon.ResId.type_wheel).getParent()).getParent();
        picker.setDate(1, 2023, 14, 1);
        // getMonth returns the value as it was given to setDate.
        assertEquals(14, picker.getMonth());
        // Confirming writes the picked date back to the button, which stays in lunar mode but
        // holds the solar date.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, date.getMode());
        assertEquals(2023, date.getYear());
        assertEquals(3, date.getMonth());
        assertEquals(22, date.getDay());
    }

    @Test
    public void framedBrowserLoadsTheIntentUrlAndBackLeaves() {
        com.leon.app.modul.ad.WebBrowserActivity browser = Robolectric.buildActivity(com.leon.app.modul.ad.WebBrowserActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:9/page")).putExtra("title", "Help")).setup().get();
        // The title extra fills the header and the intent's data is the page to load.
        assertEquals("Help", ((TextView) browser.findViewById(AdIds.title)).getText().toString());
        ShadowWebView web = shadowOf((android.webkit.WebView) browser.findViewById(AdIds.webView));
        // The shadow WebView only records the URL, so nothing is fetched and page content plays no
        // part.
        assertEquals("http://127.0.0.1:9/page", web.getLastLoadedUrl());
        browser.onBackPressed();
        // Back finishes the browser here instead of staying on the page.
        assertTrue(browser.isFinishing());
    }
}
