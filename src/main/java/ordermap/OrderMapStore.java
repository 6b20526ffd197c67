/*
 * Persists order maps as Java-serialized blobs in the ordermap table and reads them back only when
 * they pass two checks. saveOrderMaps turns each map into a row through buildValues and serialize,
 * storing a digest of the blob in data_fp and the map's fingerprint in order_fp, all inside one
 * transaction. Both load methods query through the shared singleton's helper, sorted by ct, and
 * hand each row to readOrderMap, which recomputes the digest, deserializes and compares
 * fingerprints, dropping any row that fails.
 */
package ordermap;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

import security.Digest;

import oms.mmc.order.OrderMap;
import oms.mmc.util.DebugConfig;
import oms.mmc.util.DeviceUtils2;

public class OrderMapStore {

    private OrderMapDbHelper helper;

    public static final Uri contentUri = Uri.parse("content://oms.mmc.database.order.provider/order");
    /**
     * getInstance creates this lazily under the class lock; the helper keeps the Context of the
     * call that built it and ignores later ones.
     */
    private static OrderMapStore instance = null;

    private OrderMapStore(Context context) {
        helper = new OrderMapDbHelper(context);
    }

    public static void saveOrderMaps(final Context context, final List<OrderMap> orderMaps) {
        // Null or empty input returns before the database is opened.
        if (orderMaps == null || orderMaps.isEmpty()) return;

        SQLiteDatabase db = getInstance(context).getWritableDb();
        db.beginTransaction();

        for (OrderMap map : orderMaps) {
            // ct and ut come from two clock reads, so they can differ by a millisecond; a map
            // whose values cannot be built is skipped and the batch goes on.
            ContentValues values = buildValues(map.getOrderId(), map, map.getFingerPrint(), map.getAppId(), System.currentTimeMillis(), System.currentTimeMillis());
            if (values == null) continue;
            // An order id already stored breaks the unique constraint; SQLiteDatabase.insert then
            // returns -1 and leaves the stored row unchanged.
            db.insert("ordermap", null, values);
        }

        try {
            db.setTransactionSuccessful();
        } catch (Exception e) {
        }

        // The inserts are committed together here once the transaction has been marked successful.
        db.endTransaction();
    }

    /**
     * Returns null when the digest of the serialized map cannot be computed; version is always
     * written as 1.
     */
    public static ContentValues buildValues(String orderId, OrderMap map, String fp,
                                             String appId, long ct, long ut) {
        ContentValues values = new ContentValues();

        byte[] data = serialize(map);
        String dataFp = null;
        try {
            dataFp = Digest.hash(data);
        } catch (IOException e) {
            DebugConfig.error(e.getMessage(), e);
            return null;
        }

        values.put("order_id", orderId);
        values.put("mapdata", data);
        values.put("version", 1);
        values.put("data_fp", dataFp);
        values.put("order_fp", fp);
        values.put("appid", appId);
        values.put("ct", ct);
        values.put("ut", ut);
        return values;
    }

    /**
     * A type in the map graph that is not Serializable raises NotSerializableException, an
     * IOException, so the result is null.
     */
    public static byte[] serialize(OrderMap map) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {

            ObjectOutputStream oos = new ObjectOutputStream(out);
            oos.writeObject(map);
            oos.flush();
            oos.close();
            return out.toByteArray();
        } catch (IOException e) {
            DebugConfig.error(e.getMessage(), e);
            return null;
        }
    }

    public static List<OrderMap> loadOrdersByAppId(Context context, String appId) {
        List<OrderMap> list = new ArrayList<OrderMap>();
        Cursor c = getInstance(context).queryOrders(contentUri, null, "appid=?", new String[]{appId}, null);
        // An empty result still gives an empty list, not null, after closing the cursor.
        if (!c.moveToFirst()) {
            c.close();
            return list;
        }

        while (!c.isAfterLast()) {
            OrderMap map = readOrderMap(c);
            if (map != null) {
                list.add(map);
            }
            c.moveToNext();
        }
        c.close();
        return list;
    }

    /**
     * Reads the current cursor row without moving it. A blob whose recomputed digest differs from
     * data_fp, or where either value is empty, is rejected before deserializing. A map with no
     * fingerprint is accepted; otherwise it must equal order_fp, e.g. map fp "A" with order_fp "A"
     * passes, while order_fp null fails because "A".equals(null) is false.
     */
    public static OrderMap readOrderMap(Cursor c) {
        byte[] data = c.getBlob(c.getColumnIndex("mapdata"));
        String dataFp = c.getString(c.getColumnIndex("data_fp"));
        String fp = c.getString(c.getColumnIndex("order_fp"));

        String dbDataFp = null;
        try {
            dbDataFp = Digest.hash(data);
        } catch (IOException e) {
            DebugConfig.error(e.getMessage(), e);
        }

        if (DeviceUtils2.isEmpty(dataFp) || DeviceUtils2.isEmpty(dbDataFp) || !dataFp.equals(dbDataFp)) {
            DebugConfig.debug("数据检验失败:" + "db data:" + dbDataFp + "  data:" + dataFp);
            return null;
        }

        OrderMap OrderMap = deserialize(data);
        if (OrderMap == null)
            return null;
        String mapFP = OrderMap.getFingerPrint();
        if (mapFP == null)
            return OrderMap;

        if (mapFP.equals(fp)) {
            return OrderMap;
        } else {
            DebugConfig.debug("订单指纹校验失败! map fp:" + mapFP + "  order fp:" + fp);
        }
        return null;
    }

    /**
     * Null for a null object, another class, a bad stream header, an I/O error or an unknown
     * class; runtime exceptions are not caught.
     */
    public static OrderMap deserialize(byte[] data) {
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        try {
            ObjectInputStream ois = new ObjectInputStream(in);
            Object obj = ois.readObject();
            if (obj == null)
                return null;

            if (!(obj instanceof OrderMap))
                return null;

            return (OrderMap) obj;
        } catch (StreamCorruptedException e) {
            DebugConfig.error(e.getMessage(), e);
        } catch (IOException e) {
            DebugConfig.error(e.getMessage(), e);
        } catch (ClassNotFoundException e) {
            DebugConfig.error(e.getMessage(), e);
        }
        return null;
    }

    /**
     * Same loop as loadOrdersByAppId with no filter, so every row that passes, oldest ct first.
     */
    public static List<OrderMap> loadAllOrders(final Context context) {
        List<OrderMap> list = new ArrayList<OrderMap>();
        Cursor c = getInstance(context).queryOrders(contentUri, null, null, null, null);
        if (!c.moveToFirst()) {
            c.close();
            return list;
        }

        while (!c.isAfterLast()) {
            OrderMap map = readOrderMap(c);
            if (map != null) {
                list.add(map);
            }
            c.moveToNext();
        }
        c.close();
        return list;
    }


    public static OrderMapStore getInstance(Context context) {
        synchronized (OrderMapStore.class) {
            // A null helper also triggers a rebuild with the current caller's context.
            if (instance == null || instance.helper == null) {
                instance = new OrderMapStore(context);
            }
            return instance;
        }

    }


    public SQLiteDatabase getWritableDb() {
        return helper.getWritableDatabase();
    }


    public Cursor queryOrders(Uri uri, String[] projection, String selection, String[] selectionArgs,
                               String sortOrder) {
        SQLiteDatabase mDB = helper.getReadableDatabase();
        if (sortOrder == null) {
            // Default ordering is ascending creation time.
            sortOrder = "ct";
        }
        return mDB.query("ordermap", projection, selection, selectionArgs, null, null, sortOrder);
    }

    public int updateOrders(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase mDB = helper.getWritableDatabase();
        // Returns the number of rows changed; a null selection updates every row.
        return mDB.update("ordermap", values, selection, selectionArgs);
    }
}
