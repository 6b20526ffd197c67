/*
 * Base activity that forwards its lifecycle, key, result and finish events to an ActivityDelegate
 * created in onCreate. It also loads the themeColors array shared by every screen once per
 * process.
 */
package jason.base.plug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

public class BaseActivity extends Activity {
	
	// a first entry greater than 0 enables the debug menu
	public static int[] themeColors =  null;
	
	private ActivityDelegate helper;
	
	public static int dpToPx(Context context, float dp) {
		// Rounds to the nearest pixel; for example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
		return (int)(dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public final ActivityDelegate getHelper() {
		return helper;
	}
	
	@Override
	public void finish() {
		helper.onFinish();
		super.finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		helper.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The delegate must exist before any other callback, since every override calls it without
		// a null check.
		helper = new ActivityDelegate(this);
		helper.onCreate();
		// Loaded only while null, so the first activity created fills it for all later ones.
		if(BaseActivity.themeColors == null)
			BaseActivity.themeColors = getResources().getIntArray(ThemeResourceIds.themeColors);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		helper.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		helper.onKeyDown();
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Pause, resume, start and stop reach the delegate before the framework; destroy reaches
		// it after.
		helper.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		helper.onResume();
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		helper.onSaveInstanceState();
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		helper.onStart();
		super.onStart();
	}

	@Override
	protected void onStop() {
		helper.onStop();
		super.onStop();
	}
}
