/*
 * Holds the debug entry's icon, a stock platform drawable, in a static field that is not final.
 */
package jason.base.plug;

/** Drawables of the themed frame. */
public class DrawableResourceIds {
	public static int debugIcon = android.R.drawable.ic_menu_manage;
}
