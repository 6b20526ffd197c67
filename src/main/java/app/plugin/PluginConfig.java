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
}
