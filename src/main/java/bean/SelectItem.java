/*
 * Plain holder of one selector entry, with public mutable fields.
 */
package bean;

/** One room of the room selector (FslpSelectView): its icon, name and type key, whether it is free, whether it is selected. */
public class SelectItem {
    public int iconResId;
    public String name;
    public String type;
    public boolean free;
    public boolean selected;

    /**
     * The shorter constructors default free and selected to false, so an item is not free and not
     * selected unless the caller says so.
     */
    public SelectItem(int iconResId, String name, String type) {
        this(iconResId, name, type, false, false);
    }

    public SelectItem(int iconResId, String name, String type, boolean free) {
        this(iconResId, name, type, free, false);
    }

    public SelectItem(int iconResId, String name, String type, boolean free, boolean selected) {
        this.iconResId = iconResId;
        this.name = name;
        this.type = type;
        this.free = free;
        this.selected = selected;
    }
}
