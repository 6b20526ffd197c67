/*
 * Process-wide store of ContactWrapper objects in the SharedPreferences file "contact_table", each
 * kept by Gson as a JSON string under its contact id. Every read deserializes a fresh object, so
 * edits to a returned object stay local until save. Writes use apply: the next read sees them at
 * once, and they reach disk in the background.
 */
package dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Local contact table: one JSON row per contact id. */
public class ContactDao {
    private static ContactDao instance;
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    private ContactDao(Context context) {
        prefs = context.getSharedPreferences("contact_table", Context.MODE_PRIVATE);
    }

    public static synchronized ContactDao getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so the instance outlives any activity passed in;
            // contexts passed in later calls are ignored.
            instance = new ContactDao(context.getApplicationContext());
        }
        return instance;
    }

    public ContactWrapper queryExact(String contactId) {
        // A null id returns null without touching preferences.
        String json = contactId == null ? null : prefs.getString(contactId, null);
        return json == null ? null : gson.fromJson(json, ContactWrapper.class);
    }

    /** Falls back to the first stored contact when the id is not stored. */
    public ContactWrapper query(String contactId) {
        ContactWrapper exact = queryExact(contactId);
        if (exact != null) {
            return exact;
        }
        List<ContactWrapper> all = queryAll();
        // Falls back to element 0 of queryAll, and returns null only when the table is empty.
        return all.isEmpty() ? null : all.get(0);
    }

    public List<ContactWrapper> queryAll() {
        List<ContactWrapper> list = new ArrayList<>();
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            // Every value is a JSON string written by save, hence the cast.
            list.add(gson.fromJson((String) e.getValue(), ContactWrapper.class));
        }
        return list;
    }

    public void save(ContactWrapper wrapper) {
        prefs.edit().putString(wrapper.getContactId(), gson.toJson(wrapper)).apply();
    }

    public void delete(String contactId) {
        prefs.edit().remove(contactId).apply();
    }

    public void close() {
    }
}
