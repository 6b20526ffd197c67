/*
 * Gives the model package its own name for the platform's contacts content URI.
 */
package com.leon.app.modul.widget.model;

import android.net.Uri;
import android.provider.ContactsContract;

public class ContactsUris {
    public static final Uri CONTENT_URI = ContactsContract.Contacts.CONTENT_URI;
}
