package switches;

/** Master switch for the app's services set up at start. */
public class SwitchConfig {
    public static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }
}
