/*
 * Shared base for the app's activities. It holds the eight page icon resources, a helper that
 * rescales a bitmap to a fixed size, and screen metrics that subclasses load and compare to pick
 * layouts. Back closes the activity.
 */
package omc.mmc.benmingfo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.WindowManager;

import omc.mmc.R;

public class BaseActivity extends Activity {
	public String benmingDir = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/benmingfo";
	public DisplayMetrics displayMetrics;
	public float screenHeight;
	/**
	 * Eight icons in the same order as BenMingActivity's productKeys; gallery indexes and the
	 * stored "benposition" select from this array.
	 */
	public Integer[] pageIcons = { Integer.valueOf(R.drawable.qianshouguanyin),
			Integer.valueOf(R.drawable.xukongzang), Integer.valueOf(R.drawable.wenshu),
			Integer.valueOf(R.drawable.puxian), Integer.valueOf(R.drawable.dashizhi),
			Integer.valueOf(R.drawable.darirulai), Integer.valueOf(R.drawable.budongzun),
			Integer.valueOf(R.drawable.amituofo) };

	// Scales the bitmap to 100x130 pixels
	public static BitmapDrawable scaleToDrawable(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		// Separate factors stretch to exactly 100x130 whatever the aspect ratio. A 200x260 bitmap
		// gets 0.5 on both axes; a 100x100 one gets 1.0 and 1.3.
		float scaleX = 100.0F / width;
		float scaleY = 130.0F / height;
		matrix.postScale(scaleX, scaleY);
		Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
				matrix, true);
		return new BitmapDrawable(scaledBitmap);
	}

	public final void loadScreenMetrics() {
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		this.displayMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(this.displayMetrics);
		// screenHeight stays 0 until this runs, so subclasses call it before comparing against 320
		// or 800.
		this.screenHeight = this.displayMetrics.heightPixels;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 is KEYCODE_BACK. Only Back is consumed; other keys get the default handling.
		if (keyCode == 4)
			finish();
		return keyCode == 4 || super.onKeyDown(keyCode, event);
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
	}
}
