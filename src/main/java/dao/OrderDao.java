/*
 * Process-wide store of OrderWrapper lists in the SharedPreferences file "order_table", with one
 * Gson JSON array per contact id. saveAll appends each order to its contact's list, and
 * deleteByContactId drops a contact's whole list.
 */
package dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;

import java.util.ArrayList;
import java.util.List;

/** Local order table: the orders of each contact kept as one JSON list per contact id. */
public class OrderDao {
    private static OrderDao instance;
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    private OrderDao(Context context) {
        prefs = context.getSharedPreferences("order_table", Context.MODE_PRIVATE);
    }

    public static synchronized OrderDao getInstance(Context context) {
        if (instance == null) {
            instance = new OrderDao(context.getApplicationContext());
        }
        return instance;
    }

    public void deleteByContactId(String contactId) {
        // A null id is ignored.
        if (contactId != null) {
            prefs.edit().remove(contactId).apply();
        }
    }

    /**
     * Orders are appended and never matched against stored ones, so saving the same order twice
     * stores it twice. apply updates the in-memory map at once, so when two orders share a
     * contact, the second read already sees the first.
     */
    public void saveAll(List<OrderWrapper> orders) {
        for (OrderWrapper order : orders) {
            String json = prefs.getString(order.getContactId(), null);
            List<OrderWrapper> list = json == null ? new ArrayList<>()
                    : gson.fromJson(json, new TypeToken<List<OrderWrapper>>() { }.getType());
            list.add(order);
            prefs.edit().putString(order.getContactId(), gson.toJson(list)).apply();
        }
    }
}
