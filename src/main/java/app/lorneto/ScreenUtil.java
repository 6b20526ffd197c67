/*
 * Returns the default display's height in pixels from Display.getMetrics, which reports the size
 * available to the app and can be less than the physical panel when system bars take space.
 */
package app.lorneto;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class ScreenUtil {
	
	public static  int getScreenHeight(Context context){
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);

		int heightPixels = metrics.heightPixels;
		
		return heightPixels;
	}
	
}
