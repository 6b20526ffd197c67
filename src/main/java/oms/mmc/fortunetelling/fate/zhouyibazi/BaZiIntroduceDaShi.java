/*
 * Screen that shows the master introduction layout. The back key reopens BaZiMain and finishes
 * this activity instead of going back normally, and every other key goes to the default handling.
 */
package oms.mmc.fortunetelling.fate.zhouyibazi;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.enter.bazicesuan.R;

import jason.base.plug.ThemeControlActivity;

public class BaZiIntroduceDaShi extends ThemeControlActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bazi_activity_introduce_dashi);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if(keyCode==KeyEvent.KEYCODE_BACK){
			startActivity(new Intent(this, BaZiMain.class));
			this.finish();
			result = false;
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
