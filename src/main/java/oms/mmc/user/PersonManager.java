/*
 * Reads the saved person list on every call, with no caching, and wraps each JSON entry in a
 * PersonMap.
 */
package oms.mmc.user;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/** The persons the older bazi app kept on the device: a JSON array under "persons" in its "mmc_person" preferences. */
public class PersonManager {

    /** Every saved person, in the order saved; empty when there are none or the list cannot be read. */
    public static List<PersonMap> getAllPersons(Context context) {
        List<PersonMap> persons = new ArrayList<>();
        // A missing key reads as an empty array.
        String saved = context.getSharedPreferences("mmc_person", Context.MODE_PRIVATE).getString("persons", "[]");
        try {
            JSONArray array = new JSONArray(saved);
            for (int i = 0; i < array.length(); i++) {
                persons.add(new PersonMap(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return persons;
    }
}
