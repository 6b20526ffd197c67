/*
 * Supplies a list view with one row per contact, showing its name and photo. Rows use the
 * platform's activity_list_item layout. A photo is read from the contacts provider the first time
 * a row needs it and is then kept in a map by contact id. The contact list belongs to the caller
 * and is refilled in place through setContacts.
 */
package com.leon.app.modul.widget;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.leon.app.modul.widget.model.Contact;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

/** Rows of contacts: photo and name. */
public class ContactAdapter extends BaseAdapter {
    private final Context context;
    private final List<Contact> contacts;
    /** Photos already read, by contact id. */
    final HashMap<Long, Bitmap> imageLoader = new HashMap<>();

    public ContactAdapter(Context context, ContactActivity activity, List<Contact> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    void setContacts(List<Contact> list) {
        // Clears and refills the list given to the constructor instead of swapping the reference,
        // so that list has to be mutable; notifyDataSetChanged then redraws the rows.
        contacts.clear();
        contacts.addAll(list);
        notifyDataSetChanged();
    }

    public Contact getContact(int position) {
        return contacts.get(position);
    }

    @Override
    public int getCount() {
        return contacts == null ? 0 : contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return getContact(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the contact's id, not the row position.
        return getContact(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given; every row has the same layout, so no type check
        // is needed.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.activity_list_item, parent, false);
        Contact contact = getContact(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(contact.getName());
        ((ImageView) view.findViewById(android.R.id.icon)).setImageBitmap(photo(contact));
        return view;
    }

    private Bitmap photo(Contact contact) {
        // A photo id of zero or less means no photo: the provider is not asked, and the null
        // result clears the row's icon.
        if (contact.getPhotoId() <= 0) return null;
        // A null bitmap is cached too, so a contact whose stream is missing or fails to decode is
        // not asked for again; the map is never cleared, so each contact keeps its first result
        // while this adapter lives.
        if (!imageLoader.containsKey(contact.getId())) {
            Bitmap bitmap = null;
            try (InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(),
                    ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contact.getId()))) {
                if (in != null) bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                bitmap = null;
            }
            imageLoader.put(contact.getId(), bitmap);
        }
        return imageLoader.get(contact.getId());
    }
}
