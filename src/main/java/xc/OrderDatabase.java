package xc;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Reads every order of the local order table (dao.OrderDao keeps one JSON list per contact). */
public class OrderDatabase {
    private static OrderDatabase instance;
    private final SharedPreferences prefs;

    private OrderDatabase(Context context) {
        prefs = context.getSharedPreferences("order_table", Context.MODE_PRIVATE);
    }

    public static synchronized OrderDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new OrderDatabase(context.getApplicationContext());
        }
        return instance;
    }

    public List<OrderWrapper> getOrders() {
        List<OrderWrapper> orders = new ArrayList<>();
        Gson gson = new Gson();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getValue() instanceof String) {
                List<OrderWrapper> list = gson.fromJson((String) entry.getValue(), new TypeToken<List<OrderWrapper>>() { }.getType());
                if (list != null) orders.addAll(list);
            }
        }
        return orders;
    }
}
