/*
 * Holds the array resource id of the theme colours in a static, reassignable field.
 */
package jason.base.plug;

import com.velviria.lorneto.R;

/** Resource ids of the theme: its colours (the first one, when above 0, enables the debug menu). */
public class ThemeResourceIds {
	public static int themeColors = R.array.jason_theme_colors;
}
