/*
 * Static on/off log: enabled stays false until init runs, so messages logged before init are
 * dropped.
 */
package jason.base.plug.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/** Debug log of the plugin base: writes to logcat only when the app is debuggable (set by init). */
public class Logger {

	private static boolean enabled = false;

	public static void init(Context context) {
		// Reads the FLAG_DEBUGGABLE bit of the application's flags.
		enabled = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public static void log(String tag, String message) {
		if (enabled)
			Log.d(tag, message);
	}
}
