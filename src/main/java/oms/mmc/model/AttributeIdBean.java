/*
 * Holds the single attribute_id value of the lookup answer, readable only through its getter.
 */
package oms.mmc.model;

/** Answer of the attribute-id lookup. */
public class AttributeIdBean {
    private String attribute_id;

    public String getAttribute_id() {
        return attribute_id;
    }
}
