/*
 * An Activity with no behaviour beyond the platform's default onCreate.
 */
package oms.mmc.push;

import android.app.Activity;
import android.os.Bundle;

public class PushActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
