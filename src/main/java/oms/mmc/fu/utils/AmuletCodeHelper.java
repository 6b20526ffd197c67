/*
 * Packs a group type and an id into one code: type 3 with id 7 gives 307. The type is returned
 * unchanged.
 */
package oms.mmc.fu.utils;

/** The amulet server's code for an amulet kind: its group type times 100 plus its id. */
public class AmuletCodeHelper {

    public static int getAmuletId(int type, int id) {
        return type * 100 + id;
    }

    public static int getAmuletType(int type, int id) {
        return type;
    }
}
