/*
 * Holds the string id of the debug dialog's title in a static, reassignable field.
 */
package jason.base.plug;

import com.velviria.lorneto.R;

/** Strings of the themed frame. */
public class StringResourceIds {
	public static int debugTitle = R.string.jason_debug_title;
}
