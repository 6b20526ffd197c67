/*
 * Static, reassignable ids of the themed frame layout and of the debug dialog layout.
 */
package jason.base.plug;

import com.velviria.lorneto.R;

/** Layouts of the themed frame. */
public class LayoutResourceIds {
	public static int themeLayout = R.layout.jason_theme_layout;
	public static int debugDialog = R.layout.jason_debug_dialog;
}
