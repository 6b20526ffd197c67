package app.plugin;

/** What the host app does for the amulet module on request. */
public interface PluginDelegate {
    /** Opens the host's extra menu (from my amulets' top bar). */
    void openExtraMenu();
}
