/*
 * Lists every saved contact and turns a tap into the stored house owner. onResume reloads the list
 * from ContactManager each time the screen shows, so a person added through the add button appears
 * on return. choose converts the picked person's birthday to a solar time, writes the owner as
 * JSON to the default preferences, broadcasts the change and closes the screen. The adapter is the
 * only state these steps share.
 */
package com.velviria.lorneto.pass.order.zhaizhu;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.velviria.lorneto.R;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.velviria.ziweibazicommon.contact.ContactManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import dateutil.BirthdayConverter;
import lanvavik.LanvaVikManager;
import oms.mmc.numerology.LunarCalendar;

/**
 * House-owner list screen (IntentRouter.startZhaizhuList, compass and zone entries): the saved people of the
 * contact store; a picked one becomes the house owner ("KEY_PERSON" in the default preferences, read by
 * LanvaVikDataProvider) and the zone is told that its person changed.
 */
public class ZhaizhuListActivity extends AppCompatActivity {
    private ArrayAdapter<ContactWrapper> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fslp_zhaizhu_list_activity);
        ListView list = findViewById(R.id.fslp_zhaizhu_listview);
        // simple_list_item_2 has two text views. Naming text1 lets ArrayAdapter bind the row, and
        // both texts are then overwritten with the person's own fields.
        adapter = new ArrayAdapter<ContactWrapper>(this, android.R.layout.simple_list_item_2, android.R.id.text1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                // Any gender other than 1 shows 女, and any calendar type other than "lunar" shows
                // 公历. For example, gender 1 with "lunar" gives "男  农历 " followed by the birthday.
                ContactWrapper person = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(person.getName());
                ((TextView) row.findViewById(android.R.id.text2)).setText((person.getGender() == 1 ? "男  " : "女  ")
                        + ("lunar".equals(person.getCalendarType()) ? "农历 " : "公历 ") + birthdayText(person.getBirthday()));
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> choose(adapter.getItem(position)));
        // Adding goes through the person entry of the contact store; the list reloads on return.
        findViewById(R.id.fslp_zhaizhu_add).setOnClickListener(v ->
                startActivity(new Intent("oms.mmc.elrevan.ACTION_ADD_PERSON").setPackage(getPackageName())));
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<ContactWrapper> persons = ContactManager.get().getAllContacts();
        adapter.clear();
        adapter.addAll(persons);
        // The loading/empty layout shows only when the store returned no one.
        findViewById(R.id.fslp_zhaizhu_load_lay).setVisibility(persons.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private static String birthdayText(String birthday) {
        long millis = BirthdayConverter.toTimeMillis(birthday);
        // A millis of 0 is taken as an unreadable birthday and shows nothing rather than the
        // epoch.
        return millis == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(millis);
    }

    /** Stores the person as the provider reads it: name, gender, the solar birthday (yyyyMMddHHmmss) and defaultHour. */
    private void choose(ContactWrapper person) {
        Calendar birthday = Calendar.getInstance();
        // Starts from the stored birthday's time fields; for lunar people these fields hold lunar
        // values, not a real instant.
        birthday.setTimeInMillis(BirthdayConverter.toTimeMillis(person.getBirthday()));
        if ("lunar".equals(person.getCalendarType())) {
            // Calendar.MONTH is zero-based, hence the +1. A stored lunar 1990-01-15 08:00 becomes
            // createCalendar(1990, 1, 15, 8), and its result replaces the value formatted below.
            birthday = LunarCalendar.createCalendar(birthday.get(Calendar.YEAR), birthday.get(Calendar.MONTH) + 1,
                    birthday.get(Calendar.DAY_OF_MONTH), birthday.get(Calendar.HOUR_OF_DAY));
        }
        JsonObject owner = new JsonObject();
        owner.addProperty("name", person.getName());
        owner.addProperty("gender", person.getGender());
        // For example, 15 March 1990 08:00 is saved as "19900315080000".
        owner.addProperty("birthday", new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(birthday.getTime()));
        owner.addProperty("defaultHour", "true".equals(person.getDefaultHour()) ? "yes" : "no");
        // apply writes in the background but updates the in-memory preferences at once, so readers
        // reacting to the broadcast below already see the new owner.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("KEY_PERSON", owner.toString()).apply();
        LanvaVikManager.getInstance().sendUserChangeBroadcast();
        finish();
    }
}
