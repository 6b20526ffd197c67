/*
 * Holds an item's id, the text of its button and the action MenuView runs on a tap.
 */
package omc.mmc.benmingfo.view;

/** One entry of the altar menu. */
public class MenuItem {
    public final int id;
    public final String title;
    public final Runnable action;

    public MenuItem(int id, String title, Runnable action) {
        this.id = id;
        this.title = title;
        this.action = action;
    }
}
