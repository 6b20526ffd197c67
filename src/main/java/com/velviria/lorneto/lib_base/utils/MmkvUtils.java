/*
 * Reads and writes int, string and boolean values in one MMKV instance with the id
 * "gm_luopan_base", passing that instance to MmkvUtils2 on every call.
 */
package com.velviria.lorneto.lib_base.utils;

import com.tencent.mmkv.MMKV;

public class MmkvUtils {

  public static int getInt(String name, int defVal) {
    return MmkvUtils2.getInt(getMmkv(), name, defVal);
  }

  public static String getString(String name, String defVal) {
    return MmkvUtils2.getString(getMmkv(), name, defVal);
  }

  public static boolean getBoolean(String name, boolean defVal) {
    return MmkvUtils2.getBoolean(getMmkv(), name, defVal);
  }

  private static MMKV getMmkv() {
    // The instance is fetched on each call rather than kept in a field, so all getters and setters
    // use the same id and mode.
    return MMKV.mmkvWithID("gm_luopan_base", 2);
  }

  public static void putInt(String name, int val) {
    MmkvUtils2.putInt(getMmkv(), name, val);
  }

  public static void putString(String name, String val) {
    MmkvUtils2.putString(getMmkv(), name, val);
  }

  public static void putBoolean(String name, boolean val) {
    MmkvUtils2.putBoolean(getMmkv(), name, val);
  }
}
