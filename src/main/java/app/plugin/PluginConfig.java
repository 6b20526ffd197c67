package app.plugin;

import config.TagSet;

/**
 * Plain holder filled through setters. The arrays are stored and returned as given, not copied.
 */
public class PluginConfig {
    private String keyName;
    private String title;
    private String[][] pairs;
    private String[][] groups;
    private String[] items;

    /** The plugin's key, as set by setKeyName. */
    public String getAppKey() {
        return keyName;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Always returns null here.
     */
    public TagSet getExtra() {
        return null;
    }

    public String[][] getPairs() {
        return pairs;
    }

    public String[][] getGroups() {
        return groups;
    }

    public String[] getItems() {
        return items;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPairs(String[][] pairs) {
        this.pairs = pairs;
    }

    public void setGroups(String[][] groups) {
        this.groups = groups;
    }

    public void setItems(String[] items) {
        this.items = items;
    }

    private Runnable backListener;

    /** What the host does when an amulet screen is left after a payment. */
    public void setBackListener(Runnable backListener) {
        this.backListener = backListener;
    }

    /** An amulet screen was left after a payment: the host is told. */
    public void notifyBack() {
        if (backListener != null) backListener.run();
    }
}
