/*
 * Thin static wrappers over an MMKV instance supplied by the caller, so each call can target a
 * different store. The getters return the given default when the key has no stored value.
 */
package com.velviria.lorneto.lib_base.utils;

import com.tencent.mmkv.MMKV;

/**
 * 描述 键值对本地读写工具类
 */

public class MmkvUtils2 {

    public static int getInt(MMKV mmkv, String key, int def) {
        return mmkv.decodeInt(key, def);
    }

    public static String getString(MMKV mmkv, String key, String def) {
        return mmkv.decodeString(key, def);
    }

    public static boolean getBoolean(MMKV mmkv, String key, boolean def) {
        return mmkv.decodeBool(key, def);
    }

    public static void putInt(MMKV mmkv, String key, int value) {
        mmkv.encode(key, value);
    }

    public static void putString(MMKV mmkv, String key, String value) {
        mmkv.encode(key, value);
    }

    public static void putBoolean(MMKV mmkv, String key, boolean value) {
        mmkv.encode(key, value);
    }
}
