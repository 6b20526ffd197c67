/*
 * Shows the chosen buddha scene with animated title, guide, cloud and smoke views, and links back
 * to the selection screen. onCreate takes the position from the intent's "benposition" extra and
 * saves it to the "benmingfo" preferences. Without extras it reads the saved value: -1 shows
 * nothing, -2 shows the empty placeholder, and anything else shows that icon. applyScene switches
 * between the full scene and the placeholder, and openBenMing goes to BenMingActivity carrying a
 * stored pay position.
 */
package omc.mmc.benmingfo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import omc.mmc.R;
import omc.mmc.benmingfo.view.MenuItem;
import omc.mmc.benmingfo.view.MenuView;
import omc.mmc.benmingfo.view.XiangSmog;

public class MainActivity extends BaseActivity {
	ImageView titleImage;
	ImageView decorImage;
	ImageView bottomImage;
	private ImageView hintImage;
	private ImageView logoImage;
	/**
	 * Read from the "pay_benposition" preference; -1 means none, and openBenMing then sends no
	 * extras.
	 */
	int pendingPosition;
	private ImageView guideHighlight;
	private ImageView backgroundImage;
	private ImageView guideArrow;
	private RelativeLayout backgroundLayout;
	private Animation guideInAnim;
	private Animation guideOutAnim;
	MenuView menuView;
	/**
	 * Index into pageIcons, or -1 (nothing chosen) or -2 (placeholder) when read from preferences.
	 */
	private int benPosition;
	LinearLayout smogLayout;
	XiangSmog smogLeft;
	XiangSmog smogMiddle;
	XiangSmog smogRight;
	private ImageButton backButton;
	FrameLayout container;
	ArrayList<MenuItem> menuItems;
	SharedPreferences prefs;
	private boolean showSetback;
	private ImageView cloudLeft;
	private ImageView cloudMiddle;
	private ImageView cloudRight;
	ViewGroup rootGroup;

	// empty shows the placeholder scene used when no buddha has been chosen
	private void applyScene(int position, boolean empty) {
		if (!empty) {
			// On 320px-high screens the raw icon is decoded and stretched to 100x130 by
			// scaleToDrawable; other screens use the resource directly. position must be 0 to 7 to
			// index pageIcons.
			if (this.screenHeight == 320.0D) {
				BitmapDrawable drawable = scaleToDrawable(BitmapFactory.decodeStream(getResources().openRawResource(this.pageIcons[position].intValue())));
				this.backgroundImage.setBackground(drawable);
			} else {
				this.backgroundImage.setBackgroundResource(this.pageIcons[position].intValue());
			}
			this.guideHighlight.setVisibility(View.VISIBLE);
			this.guideHighlight.startAnimation(this.guideInAnim);
			this.guideArrow.setVisibility(View.VISIBLE);
			this.guideArrow.startAnimation(this.guideOutAnim);
			this.cloudLeft.setVisibility(View.VISIBLE);
			this.cloudMiddle.setVisibility(View.VISIBLE);
			this.cloudRight.setVisibility(View.VISIBLE);
			this.smogLeft.setVisibility(View.VISIBLE);
			this.smogMiddle.setVisibility(View.VISIBLE);
			this.smogRight.setVisibility(View.VISIBLE);
			this.backButton.setVisibility(View.VISIBLE);
			// bottomImage appears only while the "showsetback" preference is false.
			if (!this.showSetback)
				this.bottomImage.setVisibility(View.VISIBLE);
			// ShowSmogRunnable runs on the UI thread 200 ms later, after the smoke views above
			// have been made visible.
			this.smogLayout.postDelayed(new ShowSmogRunnable(this), 200L);
		} else {
			// position is not read in this branch, so the -2 sentinel passed from onCreate causes
			// no out-of-range index.
			if (this.screenHeight == 320.0D) {
				BitmapDrawable drawable = scaleToDrawable(BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.buddha_empty)));
				this.backgroundImage.setBackground(drawable);
			} else {
				this.backgroundImage.setBackgroundResource(R.drawable.buddha_empty);
			}
			this.hintImage.setVisibility(View.VISIBLE);
			// GONE, not INVISIBLE, so these views also stop taking layout space.
			this.guideHighlight.setVisibility(View.GONE);
			this.guideHighlight.clearAnimation();
			this.guideArrow.setVisibility(View.GONE);
			this.guideArrow.clearAnimation();
			this.cloudLeft.setVisibility(View.GONE);
			this.cloudMiddle.setVisibility(View.GONE);
			this.cloudRight.setVisibility(View.GONE);
			this.smogLeft.setVisibility(View.GONE);
			this.smogMiddle.setVisibility(View.GONE);
			this.smogRight.setVisibility(View.GONE);
			this.backButton.setVisibility(View.GONE);
		}
		// Both branches end with the same main background and visible logo.
		this.backgroundLayout.setBackgroundResource(R.drawable.main_bg);
		this.logoImage.setVisibility(View.VISIBLE);
	}

	static void openBenMing(MainActivity activity) {
		Intent intent = new Intent(activity, BenMingActivity.class);
		// BenMingActivity reads "qianposition" to preselect that gallery item; without it the
		// gallery keeps its default selection.
		if (activity.pendingPosition != -1) {
			Bundle bundle = new Bundle();
			bundle.putInt("qianposition", activity.pendingPosition);
			intent.putExtras(bundle);
		}
		activity.startActivity(intent);
		activity.finish();
		activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
	    // Result codes 30 and 10 also close this activity; every result still reaches the
	    // superclass.
	    if (resultCode == 30 || resultCode == 10) {
	      finish();
	    }
	    super.onActivityResult(requestCode, resultCode, intent);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		this.prefs = getSharedPreferences("benmingfo", MODE_PRIVATE);
		this.showSetback = this.prefs.getBoolean("showsetback", false);
		this.pendingPosition = this.prefs.getInt("pay_benposition", -1);
		Bundle extras = getIntent().getExtras();
		this.container = ((FrameLayout) findViewById(R.id.container));
		// top_frame's current top margin is scaled below; its params must be MarginLayoutParams
		// for this cast.
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ((FrameLayout) findViewById(R.id.top_frame)).getLayoutParams();
		this.rootGroup = ((ViewGroup) findViewById(R.id.container));
		this.backgroundLayout = ((RelativeLayout) findViewById(R.id.background_layout));
		this.backgroundImage = ((ImageView) findViewById(R.id.background_image));
		this.backgroundImage.setOnClickListener(new MainClickListener(this, (byte) 0));
		this.logoImage = ((ImageView) findViewById(R.id.logo_image));
		this.titleImage = ((ImageView) findViewById(R.id.title_image));
		this.decorImage = ((ImageView) findViewById(R.id.decor_image));
		float margin = layoutParams.topMargin;
		loadScreenMetrics();
		// Scale the top margin to the screen height, based on an 800px layout
		margin *= this.screenHeight / 800.0F;
		
		// For example, a 40px top margin on a 480px-high screen becomes 40 × 480 / 800 = 24px.
		// screenHeight is valid here because loadScreenMetrics ran just before.
		layoutParams.setMargins(0, (int) margin, 0, 0);
		Animation titleAnimation = AnimationUtils.loadAnimation(this, R.anim.title_anim);
		this.titleImage.startAnimation(titleAnimation);
		titleAnimation.setInterpolator(new TitleInterpolator(this));
		Animation decorAnimation = AnimationUtils.loadAnimation(this, R.anim.decor_anim);
		decorAnimation.setInterpolator(new DecorInterpolator(this));
		this.decorImage.startAnimation(decorAnimation);
		((ImageButton) findViewById(R.id.menu_button)).setOnClickListener(new MainClickListener(this, (byte) 0));
		ImageButton chooseButton = (ImageButton) findViewById(R.id.choose_button);
		chooseButton.setOnClickListener(new MainClickListener(this, (byte) 0));
		ArrayList<MenuItem> newItems = new ArrayList<MenuItem>();
		this.menuItems = newItems;
		ArrayList<MenuItem> items = this.menuItems;
		// The single menu entry takes the current list size, 0, as its index and gets a MenuAction
		// bound to this activity.
		MenuItem menuItem = new MenuItem(items.size(), getString(R.string.menu_item), new MenuAction(this));
		this.menuItems.add(menuItem);
		this.guideHighlight = ((ImageView) findViewById(R.id.guide_highlight));
		this.guideInAnim = AnimationUtils.loadAnimation(this, R.anim.guide_in);
		this.guideInAnim.setInterpolator(new GuideInInterpolator(this));
		this.guideArrow = ((ImageView) findViewById(R.id.guide_arrow));
		this.guideOutAnim = AnimationUtils.loadAnimation(this, R.anim.guide_out);
		this.guideOutAnim.setInterpolator(new GuideOutInterpolator(this));
		this.smogLayout = ((LinearLayout) findViewById(R.id.smog_layout));
		this.smogLeft = ((XiangSmog) findViewById(R.id.smog_left));
		this.smogMiddle = ((XiangSmog) findViewById(R.id.smog_middle));
		this.smogRight = ((XiangSmog) findViewById(R.id.smog_right));
		this.cloudLeft = ((ImageView) findViewById(R.id.cloud_left));
		this.cloudMiddle = ((ImageView) findViewById(R.id.cloud_middle));
		this.cloudRight = ((ImageView) findViewById(R.id.cloud_right));
		this.backButton = ((ImageButton) findViewById(R.id.back_button));
		this.backButton.setOnClickListener(new MainClickListener(this, (byte) 0));
		this.bottomImage = ((ImageView) findViewById(R.id.bottom_image));
		this.bottomImage.setOnClickListener(new MainClickListener(this, (byte) 0));
		this.hintImage = ((ImageView) findViewById(R.id.hint_image));
		this.hintImage.setOnClickListener(new MainClickListener(this, (byte) 0));
		// Extras mean BenMingActivity sent a chosen position; getInt gives 0 if "benposition" is
		// absent. The position is saved so a later launch without extras restores the same scene.
		if (extras != null) {
			chooseButton.setVisibility(View.GONE);
			this.benPosition = extras.getInt("benposition");
			SharedPreferences.Editor editor = this.prefs.edit();
			applyScene(this.benPosition, false);
			editor.putInt("benposition", this.benPosition);
			editor.commit();
		} else {
			this.benPosition = this.prefs.getInt("benposition", -1);
			// -2 shows the placeholder plus the choose button. -1, the default when nothing is
			// saved, leaves the choose button and scene as the layout defines them.
			if (this.benPosition == -2) {
				chooseButton.setVisibility(View.VISIBLE);
				applyScene(this.benPosition, true);
			} else if (this.benPosition != -1) {
				chooseButton.setVisibility(View.GONE);
				applyScene(this.benPosition, false);
			}
		}
	}

	/**
	 * Back only finishes here, whereas BenMingActivity's Back reopens this screen.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == 4)
			finish();
		return keyCode == 4 || super.onKeyDown(keyCode, event);
	}
}
