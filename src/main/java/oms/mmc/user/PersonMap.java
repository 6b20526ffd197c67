/*
 * Read-only view over one JSON object. Each getter reads its key on demand with an opt call, so a
 * missing key gives a default instead of an error.
 */
package oms.mmc.user;

import org.json.JSONObject;

import java.util.Calendar;

/**
 * One person saved on the device by the older bazi app: its values under "key_person_*" names
 * (name, gender 1 male / 0 female, birth time in milliseconds, whether it is the example person).
 */
public class PersonMap {
    private final JSONObject values;

    public PersonMap(JSONObject values) {
        this.values = values;
    }

    public String getName() {
        // Empty text when the name is missing.
        return values.optString("key_person_name");
    }

    public int getGender() {
        // 0 when missing, which reads as female.
        return values.optInt("key_person_gender");
    }

    /** A new calendar set to the birth time; callers may change it. */
    public Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        // A missing birthday gives 0, the epoch instant.
        calendar.setTimeInMillis(values.optLong("key_person_birthday"));
        return calendar;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        // Reads any key; the caller's default applies when the key is absent or not a boolean.
        return values.optBoolean(key, defaultValue);
    }
}
