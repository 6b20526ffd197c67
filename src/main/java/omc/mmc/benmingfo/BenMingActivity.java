/*
 * Shows a gallery of the eight page icons and lets the user pick one, gated by a purchase per
 * icon. Selection changes reach updateLabels through GalleryItemSelectedListener. run turns the
 * selected name into a product key: a key already flagged true in the "benmingfo" preferences
 * opens MainActivity at once, otherwise payManager starts a purchase. Purchase results come back
 * through onActivityResult, which forwards them to payManager, and through onSuccess.
 */
package omc.mmc.benmingfo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import oms.mmc.pay.PayListener;
import oms.mmc.pay.braratra.BraraTraManagerV3;

import omc.mmc.R;
import omc.mmc.benmingfo.adapter.GalleryAdapter;

public class BenMingActivity extends BaseActivity implements Runnable,
		PayListener {
	GalleryAdapter adapter;
	int position;
	TextView titleView;
	TextView descView;
	ImageView guideImage;
	private int selectedPosition;
	private FrameLayout rootLayout;
	private boolean showGuide;
	SharedPreferences prefs;
	/**
	 * Set by run before it buys or opens. onSuccess uses whether it is set to choose between
	 * opening MainActivity and recording the bought key.
	 */
	private String pendingKey;
	private BraraTraManagerV3 payManager;
	String[] productKeys;

	/**
	 * Static and given the activity explicitly, so the listener classes can call it. flag picks
	 * desc_yes or desc_no for the description under the selected name.
	 */
	static void updateLabels(BenMingActivity activity, boolean flag) {
		activity.titleView.setText(activity.adapter.selectedName);
		if (flag) {
			activity.descView.setText(activity.getString(R.string.desc_yes));
		} else {
			activity.descView.setText(activity.getString(R.string.desc_no));
		}
	}

	// Converts Chinese characters to pinyin; characters without pinyin are skipped
	private static String toPinyin(String text) {
		String str = "";
		if ((text != null) && (!"".equals(text))) {
			char[] chars = text.toCharArray();
			try {
				net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat format = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
				format.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.LOWERCASE);
				format.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
				format.setVCharType(net.sourceforge.pinyin4j.format.HanyuPinyinVCharType.WITH_U_AND_COLON);
				// Only the first reading of each character is used, lowercase and without tone, so
				// a name whose pinyin is amituofo yields "amituofo". Null or empty input returns
				// an empty string.
				for (int i = 0;i < chars.length; i++) {
					String[] pinyins = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(chars[i], format);
					if (pinyins == null)
						continue;
					if (pinyins != null) 
						str = String.valueOf(str) + pinyins[0];
					else
						str = String.valueOf(str) + chars[i];
				}
			} catch (BadHanyuPinyinOutputFormatCombination combination) {
				combination.printStackTrace();
			}
		}
		return str;
	}

	private void openMainActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		Bundle bundle = new Bundle();
		// MainActivity reads "benposition" from these extras, shows that scene and saves it to
		// preferences.
		bundle.putInt("benposition", this.position);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	@Override
	public final void onSuccess(String productKey) {
		if (this.pendingKey != null) {
			this.openMainActivity();
		} else {
			// Every matching key is flagged true in the "benmingfo" preferences, which is what run
			// checks before asking to buy again.
			for (int i = 0; i < this.productKeys.length; i++) {
				if (productKey.equals(this.productKeys[i])) { 
					SharedPreferences.Editor editor = this.prefs.edit();
					editor.putBoolean(this.productKeys[i], true);
					editor.commit();
				}
			}
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		this.payManager.onActivityResult(requestCode, resultCode, intent);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.benming);
		this.productKeys = new String[] { "qianshouguanyinpusa1",
				"xukongzangpusa1", "wenshupusa1", "puxianpusa1",
				"dashizhipusa1", "darirulai1", "budongzunpusa1", "amituofo1" };
		// Built with the same key list that run's pinyin keys are checked against. Setup starts
		// only when the manager reports it is not yet set up.
		this.payManager = new BraraTraManagerV3(this, null, this.productKeys,this);
		if (!this.payManager.isSetup())
			this.payManager.startSetup();
		Bundle extras = getIntent().getExtras();
		this.prefs = getSharedPreferences("benmingfo", MODE_PRIVATE);
		this.showGuide = this.prefs.getBoolean("showyindao", false);
		this.rootLayout = ((FrameLayout) findViewById(R.id.root_layout));
		((ImageButton) findViewById(R.id.benming_button))
				.setOnClickListener(new BenMingClickListener(this, (byte) 0));
		((ImageButton) findViewById(R.id.benming_back_button))
				.setOnClickListener(new BenMingClickListener(this, (byte) 0));
		this.titleView = ((TextView) findViewById(R.id.title_text));
		this.descView = ((TextView) findViewById(R.id.desc_text));
		this.guideImage = ((ImageView) findViewById(R.id.guide_image));
		if (!this.showGuide)
			this.guideImage.setVisibility(View.VISIBLE);
		this.guideImage
				.setOnClickListener(new BenMingClickListener(this, (byte) 0));
		Gallery gallery = (Gallery) findViewById(R.id.gallery);
		loadScreenMetrics();
		// A screen exactly 320px high gets the adapter variant built with true.
		if (this.screenHeight == 320.0D)
			this.adapter = new GalleryAdapter(this, this.pageIcons,true);
		else
			this.adapter = new GalleryAdapter(this, this.pageIcons,false);
		// Heights of 800px or less add rule 10, RelativeLayout.ALIGN_PARENT_TOP. The cast requires
		// rootLayout's layout params to be RelativeLayout params.
		if ((this.screenHeight == 800.0F) || (this.screenHeight < 800.0F))
			((RelativeLayout.LayoutParams) this.rootLayout.getLayoutParams())
					.addRule(10, 1);
		gallery.setAdapter(this.adapter);
		if (extras != null) {
			// getInt returns 0 when the extras lack "qianposition", so the gallery then starts at
			// the first item.
			this.selectedPosition = extras.getInt("qianposition");
			gallery.setSelection(this.selectedPosition);
		}
		gallery.setOnItemSelectedListener(new GalleryItemSelectedListener(this));
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == 4) {
			// Back returns to MainActivity without extras, so that screen restores its scene from
			// saved preferences.
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}
		return keyCode == 4 || super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void run() {
		// A "1" is appended to the pinyin: amituofo becomes amituofo1, the last product key.
		// Request code 1001 is passed to payManager.buy.
		this.pendingKey = (String.valueOf(toPinyin(this.adapter.selectedName)) + "1");
		if (!this.prefs.getBoolean(this.pendingKey, false)) {
			this.payManager.buy(this, this.pendingKey, 1001, this.pendingKey);
			return;
		}
		this.openMainActivity();
	}
}
