/*
 * Two public fields with no logic: selected starts false and item starts null.
 */
package com.velviria.huangli.bean;

/** A saved date in the saved-picks list, and whether it is ticked for removal in edit mode. */
public class CollectItem {
    public ResultData.Item item;
    public boolean selected;
}
