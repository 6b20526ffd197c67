/*
 * Holds one order kept on the device: its order id, app id, creation time, a fingerprint and a
 * loose map of typed values. Instances come from newInstance, which stamps the time and hashes the
 * three identity fields into the fingerprint. Values go in as String or Float. Each getter falls
 * back to the given default when the key is absent or holds another type.
 */
package oms.mmc.order;

import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import security.Digest;

/**
 * One order kept on the device: its id, app id and creation time, a fingerprint made of these, and
 * typed values under string keys. Stored serialized by the order-map store.
 */
public class OrderMap implements Serializable {
    /**
     * Stored orders are read back by Java serialization, and changing this number makes those
     * already stored unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String orderId;
    private String appId;
    private long createTime;
    private String fingerPrint;
    private final HashMap<String, Object> values = new HashMap<>();

    public static OrderMap newInstance(String orderId, String appId) {
        OrderMap map = new OrderMap();
        map.orderId = orderId;
        map.appId = appId;
        map.createTime = System.currentTimeMillis();
        try {
            // The hash input joins the fields with "|": order "A1", app "x" and time 1000 give
            // "A1|x|1000" as UTF-8. Any later check must rebuild exactly that string.
            map.fingerPrint = Digest.hash((orderId + "|" + appId + "|" + map.createTime).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // The order is still returned when hashing fails, so getFingerPrint can yield null.
            map.fingerPrint = null;
        }
        return map;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getAppId() {
        return appId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getFingerPrint() {
        return fingerPrint;
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putFloat(String key, float value) {
        values.put(key, value);
    }

    public String getString(String key, String defValue) {
        Object v = values.get(key);
        return v instanceof String ? (String) v : defValue;
    }

    public float getFloat(String key, float defValue) {
        Object v = values.get(key);
        return v instanceof Number ? ((Number) v).floatValue() : defValue;
    }

    public int getInt(String key, int defValue) {
        // Any Number qualifies, so a value stored by putFloat reads back here truncated toward
        // zero: 2.9f gives 2.
        Object v = values.get(key);
        return v instanceof Number ? ((Number) v).intValue() : defValue;
    }

    public boolean getBoolean(String key, boolean defValue) {
        Object v = values.get(key);
        // Only a Boolean counts, so a key set through putString or putFloat yields defValue here.
        return v instanceof Boolean ? (Boolean) v : defValue;
    }
}
