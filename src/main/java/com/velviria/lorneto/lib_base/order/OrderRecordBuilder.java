package com.velviria.lorneto.lib_base.order;

/** Builds the fields of a compass order record. */
public class OrderRecordBuilder {

    /** The position text of a record: trimmed, empty for none. */
    public static String formatFw(String fw) {
        return fw == null ? "" : fw.trim();
    }
}
