/*
 * Subtypes PaipanRecord.Entry so that loader results can also be read through getAttribute, which
 * is only another name for getField.
 */
package paipan;

/** Entries of a section of a paipan data file. */
public class PaipanResult {

    public static class Entry extends PaipanRecord.Entry {
        public Entry(String name, String text) {
            super(name, text);
        }

        public String getAttribute(String key) {
            return getField(key);
        }
    }
}
