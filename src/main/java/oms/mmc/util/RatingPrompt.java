/*
 * Builds and shows the dialog on every call. show never reads the stored flag, so whether to
 * prompt is decided before calling it.
 */
package oms.mmc.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.velviria.lorneto.R;

/**
 * Asks for a rating as the screen closes. Rating opens the app's market page and sets the flag
 * {@code key} in the preferences file of the same name, so the prompt is not shown again; either
 * answer closes the screen.
 */
public class RatingPrompt {

	public static void show(final Activity activity, final String key) {
		new AlertDialog.Builder(activity)
				.setTitle(R.string.bazi_rating_title)
				.setMessage(R.string.bazi_rating_message)
				.setPositiveButton(R.string.bazi_rating_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Written before leaving, as a boolean named key in a preferences file
						// also named key.
						activity.getSharedPreferences(key, Context.MODE_PRIVATE).edit().putBoolean(key, true).apply();
						// A device with no activity for the market link throws here, and the catch
						// lets the screen still close.
						try {
							activity.startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://details?id=" + activity.getPackageName())));
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Closes the screen whether or not the store page opened.
						activity.finish();
					}
				})
				.setNegativeButton(R.string.bazi_rating_later, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// "Later" only closes the screen and writes no flag, so the prompt can
						// come again.
						activity.finish();
					}
				})
				.show();
	}
}
