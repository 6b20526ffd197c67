/*
 * Receives the contacts query result, turns the cursor into contacts through
 * ContactActivity.queryContacts, rebuilds the activity's letter index and then hands the list to
 * its adapter. setActivity can swap or clear the target, so a result that arrives after the screen
 * is gone is dropped.
 */
package com.leon.app.modul.widget;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;

import com.leon.app.modul.widget.model.Contact;

import java.util.List;

/** Queries the contacts off the main thread and fills the screen's list and letter index. */
public class ContactQueryHandler extends AsyncQueryHandler {
    private ContactActivity activity;

    public ContactQueryHandler(Context context, ContactActivity activity) {
        super(context.getContentResolver());
        this.activity = activity;
    }

    public void setActivity(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        // The field is read once so the whole method works on one target; the cursor is closed
        // even when the result is dropped.
        ContactActivity target = activity;
        List<Contact> contacts = ContactActivity.queryContacts(cursor);
        if (cursor != null) cursor.close();
        if (target == null || target.letterPositions == null) return;
        target.letterPositions.clear();
        // Keeps the first index of each upper-cased initial: keys "adam", "Alice", "bob" give A→0
        // and B→2; null or empty keys add nothing.
        for (int i = 0; i < contacts.size(); i++) {
            String key = contacts.get(i).getSortKey();
            if (key != null && key.length() > 0 && !target.letterPositions.containsKey(key.substring(0, 1).toUpperCase())) {
                target.letterPositions.put(key.substring(0, 1).toUpperCase(), i);
            }
        }
        target.adapter.setContacts(contacts);
    }
}
