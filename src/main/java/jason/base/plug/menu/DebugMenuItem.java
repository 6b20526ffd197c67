/*
 * Immutable value holder. SettingsMenuDialog shows its title and icon as a button and calls
 * listener on click; an icon of 0 shows no icon.
 */
package jason.base.plug.menu;

import android.view.View;

/** One entry of the title bar's menu: id, icon, title and what a click does. */
public class DebugMenuItem {
	public final int id;
	public final int icon;
	public final String title;
	public final View.OnClickListener listener;

	public DebugMenuItem(int id, int icon, String title, View.OnClickListener listener) {
		this.id = id;
		this.icon = icon;
		this.title = title;
		this.listener = listener;
	}
}
