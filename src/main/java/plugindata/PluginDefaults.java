/*
 * Three empty tables, each a zero-length array rather than null, so loops over them run zero
 * times.
 */
package plugindata;

/** Product tables handed to the plugin config at start; this build ships none and nothing reads them. */
public class PluginDefaults {
    public static final String[][] PAIRS = new String[0][];
    public static final String[] ITEMS = new String[0];
    public static final String[][] GROUPS = new String[0][];
}
