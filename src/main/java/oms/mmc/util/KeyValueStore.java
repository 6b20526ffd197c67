/*
 * Wraps the default MMKV store behind static typed getters and a put that dispatches on type. The
 * store handle is static but is assigned only in the private constructor, so getInstance must run
 * once before any static method, or those methods hit a null handle. migrateSharedPreferences
 * moves an older preference file into the store, and the deprecated get and putLegacy keep older
 * call sites working.
 */
package oms.mmc.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

public class KeyValueStore {
    private static MMKV mmkv;
    private static KeyValueStore instance;

    private KeyValueStore() {
        // 初始化MMKV
        mmkv = MMKV.defaultMMKV();
    }

    /**
     * Double-checked locking creates the single instance, and creating it is what fills mmkv.
     */
    public static KeyValueStore getInstance() {
        if (instance == null) {
            synchronized (KeyValueStore.class) {
                if (instance == null) {
                    instance = new KeyValueStore();
                }
            }
        }
        return instance;
    }

    /**
     * Imports every entry of the update_data preferences first and then clears that file, so a
     * later call copies nothing.
     */
    public static void migrateSharedPreferences(Context context) {
        SharedPreferences sp = context.getSharedPreferences("update_data", Context.MODE_PRIVATE);
        mmkv.importFromSharedPreferences(sp);
        sp.edit().clear().apply();
    }

    public static Boolean getBoolean(String key, boolean defaultValue) {
        return mmkv.decodeBool(key, defaultValue);
    }

    public static Float getFloat(String key, float defaultValue) {
        return mmkv.decodeFloat(key, defaultValue);
    }

    public static Integer getInt(String key, int defaultValue) {
        return mmkv.decodeInt(key, defaultValue);
    }

    public static Long getLong(String key, long defaultValue) {
        return mmkv.decodeLong(key, defaultValue);
    }

    /**
     * A missing key reads as an empty string, not null.
     */
    public static String getString(String key) {
        return mmkv.decodeString(key, "");
    }

    public static String getStringWithDefault(String key, String defaultValue) {
        return mmkv.decodeString(key, defaultValue);
    }

    /**
     * Picks the MMKV overload from the runtime type, and any other type is stored as its toString
     * text. A null value falls through to toString, so value must not be null.
     */
    public static void put(String key, Object value) {
        if (value instanceof String) {
            mmkv.encode(key, (String) value);
        } else if (value instanceof Integer) {
            mmkv.encode(key, (Integer) value);
        } else if (value instanceof Boolean) {
            mmkv.encode(key, (Boolean) value);
        } else if (value instanceof Float) {
            mmkv.encode(key, (Float) value);
        } else if (value instanceof Long) {
            mmkv.encode(key, (Long) value);
        } else if (value instanceof Double) {
            mmkv.encode(key, (Double) value);
        } else if (value instanceof byte[]) {
            mmkv.encode(key, (byte[]) value);
        } else {
            mmkv.encode(key, value.toString());
        }
    }

    public static void remove(String key) {
        mmkv.removeValueForKey(key);
    }

    @Deprecated
    public static Object get(Context context, String key, Object defaultValue) {
        // The default's type chooses the getter, so get(ctx, k, 0L) reads a long. Double, byte[]
        // and null defaults return null.
        if (defaultValue instanceof String) {
            return getStringWithDefault(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return getLong(key, (Long) defaultValue);
        }
        return null;
    }

    @Deprecated
    public static void putLegacy(Context context, String key, Object value) {
        put(key, value);
    }
}
