/*
 * Holds one entry read from a paipan data file: a name, a text, and a map of fields. Only classes
 * of this package can fill the map, through putField. PaipanTextLoader stores every attribute of
 * the XML element as a field, the name attribute included.
 */
package paipan;

import java.util.HashMap;
import java.util.Map;

/** A record of a paipan data file: its entries carry a name, named fields and a text. */
public class PaipanRecord {

    public static class Entry {
        private final String name;
        private final Map<String, String> fields = new HashMap<>();
        private final String text;

        public Entry(String name, String text) {
            this.name = name;
            this.text = text;
        }

        void putField(String key, String value) {
            // A repeated key replaces the earlier value.
            fields.put(key, value);
        }

        public String getName() {
            return name;
        }

        public String getText() {
            return text;
        }

        /** The named field, or "" when the entry has none. */
        public String getField(String key) {
            // Missing fields read as "" so callers can show the result without null checks.
            String value = fields.get(key);
            return value == null ? "" : value;
        }
    }
}
