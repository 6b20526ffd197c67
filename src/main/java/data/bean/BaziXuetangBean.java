/*
 * A mutable data holder for one BaziXuetang entry: an id, a name, a link and a numeric type, each
 * filled through a setter.
 */
package data.bean;

public class BaziXuetangBean {
    private int itemId;
    private String itemLink;
    private String itemName;
    private int itemType;

    public int getItemId() {
        return itemId;
    }

    public String getItemLink() {
        return itemLink;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setItemLink(String itemLink) {
        this.itemLink = itemLink;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }


    /**
     * itemType has a setter but no getter, so this string is the only shown code that reads it.
     * The labels use an m prefix that the field names lack.
     */
    @Override
    public String toString() {
        return "BaziXuetang [mId=" + itemId + ", mName=" + itemName + ", mLink=" + itemLink + ", mType=" + itemType + "]";
    }

}
