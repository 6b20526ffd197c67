/*
 * Lets PersonToggleAdapter show any person type by asking only for its display name.
 */
package com.leon.app.modul.widget;

/** A person shown in a PersonToggleListView. */
public interface PersonItem {
    String getName();
}
