/*
 * Home screen of the BaZi feature: onCreate fits the plate to the screen height, spins its image,
 * and wires each tile to a listener built with this activity. Back asks for a rating once, using a
 * stored flag, before leaving. onActivityResult takes a finished entry form (request 1001), saves
 * the person and opens BaZi2 with the birth data.
 */
package oms.mmc.fortunetelling.fate.zhouyibazi;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.enter.bazicesuan.R;

import jason.base.plug.ScreenHeightFitter;
import jason.base.plug.ThemeControlActivity;

import oms.mmc.util.PersonDatabase;
import oms.mmc.util.RatingPrompt;

public class BaZiMain extends ThemeControlActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bazi_main);
		
		ViewGroup mingpan = (ViewGroup) findViewById(R.id.fly_mingpan);
		ScreenHeightFitter mingpanFitter = new ScreenHeightFitter(mingpan, null);
		mingpanFitter.apply();
		
		
		ImageView mingpanView = (ImageView) findViewById(R.id.igv_mingpan);
		Animation mingpanAnimation = AnimationUtils.loadAnimation(this, R.anim.bazi_rotate_cycle);
		mingpanView.startAnimation(mingpanAnimation);
		
		ImageView startTestView = (ImageView) findViewById(R.id.igv_start_test);
		startTestView.setOnClickListener(new StartTestListener(this));
		
		findViewById(R.id.base_back_left_bt).setOnClickListener(new BackClickListener(this));
		
		ViewGroup dashi = (ViewGroup) findViewById(R.id.lly_dashi);
		dashi.setOnClickListener(new DaShiClickListener(this));
		
		ViewGroup history = (ViewGroup) findViewById(R.id.lly_cesuanjilu);
		history.setOnClickListener(new HistoryClickListener(this));
		
		ViewGroup shop = (ViewGroup) findViewById(R.id.lly_lingjiShop);
		shop.setOnClickListener(new ShopClickListener(this));
		
		//------------广告使用------------
		advertHandlers.get("baoku_info").getInfo(this);
		//------------------------------
		ViewGroup infoBt = (ViewGroup) findViewById(R.id.lly_lingjiInfo);
		infoBt.setOnClickListener(new InfoClickListener(this));
		
	}
	
	/**
	 * The "pinfen" flag defaults to false, so until it is stored as true the back key shows
	 * RatingPrompt and stays on this screen; once it is true, back simply finishes.
	 */
	public final void showRatingPrompt() {
		SharedPreferences pinfenShared = getSharedPreferences("pinfen",
				Context.MODE_PRIVATE);
		boolean pinfenSp = pinfenShared.getBoolean("pinfen", false);
		if (!pinfenSp) {
			RatingPrompt.show(BaZiMain.this, "pinfen");
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// super.onKeyDown is never called and every key returns false, so only the back key does
		// anything here.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			showRatingPrompt();
			
		}
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only OK results with request codes 1001 to 1009 are read, and within that range only
		// 1001 does any work.
		if (resultCode == RESULT_OK&&requestCode>1000&&requestCode<1010) {
			String name = data.getStringExtra("date");
			final int gender = data.getIntExtra("gender", 1);
			// Inverts the form's gender for BaZi2: 0 gives sex 1, and anything else (including the
			// default 1) gives 0. The database row keeps the raw gender.
			final int sex = (gender == 0) ? 1 : 0;
			int hour = data.getIntExtra("time", 0);
			String personName = data.getStringExtra("name");
			int type = data.getIntExtra("type", 0);
			int year = data.getIntExtra("year", 0);
			int month = data.getIntExtra("month", 0);
			int day = data.getIntExtra("day", 0);
			if (requestCode == 1001) {
				PersonDatabase dbHelper = new PersonDatabase(this);
				ContentValues values = new ContentValues();
				values.put("name", personName);
				values.put("sex", gender);
				values.put("dayType", type);
				values.put("year", year);
				values.put("month", month);
				values.put("day", day);
				values.put("time", hour);
				values.put("date", name);
				// The row is written and the helper closed before BaZi2 starts; BaZi2 receives its
				// values from the result extras, not from the database.
				dbHelper.insertPerson(values);
				dbHelper.close();
				Intent back = new Intent(this, BaZi2.class);
				back.putExtra("dayType", type);
				back.putExtra("year", year);
				back.putExtra("month", month);
				back.putExtra("day", day);
				back.putExtra("hour", hour);
				back.putExtra("sex", sex);
				back.putExtra("name", personName);
				startActivity(back);
			} 
		} 
	}

}
