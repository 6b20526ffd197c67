/*
 * Shows the yearly chart for the current person and lets the user step through years, jump to this
 * or next year, share a screenshot of the chart, or open the matching yearly detail screen.
 * onCreate reads the intent extras, builds the base chart and the year-picker dialog, wires the
 * views and then the transitions. loadYear refreshes the year buttons, the button label and the
 * adapter's YearCycle. The year field and the yunchengPending flag are shared state: a click, a
 * menu item or the "isGoDetail" extra sets the flag, and refreshYearText acts on it and clears it.
 * After a payment, onUnlocked reloads the contacts and opens the detail screen.
 */
package oms.mmc.fortunetelling.independent.ziwei;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.transition.Transition;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import java.util.Calendar;
import java.util.List;

import kotlin.Unit;

import app.calendar.YearConfig;
import transition.TransitionHelper;
import mingpan.ChartDialog;
import mingpan.MingPanAdapter;
import chart.ChartContext;
import chart.ChartFactory;
import chart.YearCycle;
import com.velviria.ziweibazicommon.contact.ContactSyncHelper;
import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.bean.ZiWeiPersonWrap;
import oms.mmc.fortunetelling.independent.ziwei.pay.PayCallback;
import oms.mmc.fortunetelling.independent.ziwei.pay.PayHelper;
import oms.mmc.fortunetelling.independent.elrevan.pay.UnlockManager;
import oms.mmc.fortunetelling.independent.elrevan.ElreVanBaseActionBarActivity;
import oms.mmc.fortunetelling.independent.ziwei.view.MingPanView;
import oms.mmc.util.UrlBuilder;
import oms.mmc.widget.NewController;
import application.ZiWeiApp;
import picker.YearPickerDialog;
import person.PersonWrapHelper;

public class LiuNianActivity extends ElreVanBaseActionBarActivity implements View.OnClickListener, PayCallback {

	private ChartContext liuNianPan;
	private PayHelper payHelper;

	private TransitionHelper transitionHelper;

	private View buttonLayout;
	private View containerLayout;
	private MingPanView mingPanView;

	private MingPanAdapter mingPanAdapter;

	private ZiWeiPersonWrap personWrap;

	private int year;
	YearPickerDialog dialog;
	private ZiWeiApp app;
	/**
	 * Request flag for the detail action: callers set it to true just before loadYear or
	 * refreshYearText, and refreshYearText clears it in both the unlocked and locked branches once
	 * it has acted.
	 */
	boolean yunchengPending = false;

	/**
	 * Only RESULT_OK while the action bar is hidden brings the buttons and the bar back, after a
	 * transition reset. Any other result hides both, including RESULT_OK while the bar is already
	 * showing.
	 */
	private ChartDialog.Callback dialogCallback = new ChartDialog.Callback() {
		@Override
		public void onDialogResult(int resultCode) {
			final ActionBar actionBar = getSupportActionBar();
			if (resultCode == Activity.RESULT_OK && !actionBar.isShowing()) {
				transitionHelper.reset();
				transitionHelper.animateIn(buttonLayout);
				actionBar.show();
			} else {
				transitionHelper.animateOut(buttonLayout);
				actionBar.hide();
			}
		}
	};

	/**
	 * Expects the extras written by createArgs. A stored year of -1 is replaced by YearConfig's
	 * configured year.
	 */
	private void readArguments(Bundle savedInstanceState) {
		Bundle bundle = getIntent().getExtras();
		bundle.getString("person_id");
		year = bundle.getInt("key_to_liunina_year");

		if (year == -1) {
			year = YearConfig.getInstance().getYear();
		}

		personWrap = PersonWrapHelper.getCurrentWrap(true);

		payHelper = new PayHelper();
		// Base chart built from the lunar birth data and gender. Every YearCycle that loadYear
		// shows is derived from it.
		liuNianPan = ChartFactory.of(getActivity()).createChart(getActivity(), personWrap.getPersonLunar(), personWrap.getGender());
		// Must run after payHelper and personWrap are assigned, because the dialog is built from
		// both.
		initDialog();
	}

	private View preYearFly;
	private View preYearBtn;
	private View nextYearBtn;
	private Button yunchengYearBtn;

	/**
	 * The previous-year controls are hidden when ChartFactory.getYearCount for the current year is
	 * 1 or less, so the user cannot step back past that point. INVISIBLE keeps their layout space.
	 * The next-year button is always shown.
	 */
	private void updateYearButtons() {
		int n = ChartFactory.getYearCount(personWrap.getPersonLunar(), year);

		if (n <= 1) {
			preYearFly.setVisibility(View.INVISIBLE);
			preYearBtn.setVisibility(View.INVISIBLE);
		} else {
			preYearFly.setVisibility(View.VISIBLE);
			preYearBtn.setVisibility(View.VISIBLE);
		}

		nextYearBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * These keys must match the ones readArguments reads, including the "liunina" spelling.
	 */
	public static Bundle createArgs(String personId, int year) {
		Bundle bundle = new Bundle();
		bundle.putString("person_id", personId);
		bundle.putInt("key_to_liunina_year", year);
		return bundle;
	}

	/**
	 * A true value makes onCreate run the pending detail flow as soon as the chart is loaded.
	 */
	public static Bundle createDetailArgs(boolean isgodetail) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("isGoDetail", isgodetail);
		return bundle;
	}

	private void open2015Detail(int year) {
		Bundle args = LiuNianDetailActivity2015.createArgs(personWrap.getContactId(), year);
		Intent intent = new Intent(this, LiuNianDetailActivity2015.class);
		intent.putExtras(args);
		startActivity(intent);
		// This screen marks a fixed "2015_liunian" key as viewed. openDefaultDetail builds its key
		// from the year, and the 2016 variant marks nothing.
		NewController.markViewed(this.getActivity(), "2015_liunian");
	}

	private void open2016Detail(int year) {
		Bundle args = LiuNianDetailActivity2016.createArgs(personWrap.getContactId(), year);
		Intent intent = new Intent(this, LiuNianDetailActivity2016.class);
		intent.putExtras(args);
		startActivity(intent);
	}

	private void openDefaultDetail(int year) {
		Bundle args = LiuNianDetailActivity.createArgs(personWrap.getContactId(), year);
		Intent intent = new Intent(this, LiuNianDetailActivity.class);
		intent.putExtras(args);
		startActivity(intent);
		// The viewed key is built from the year, for example 2014 gives "2014_liunian".
		NewController.markViewed(this.getActivity(), year + "_liunian");

	}

	/**
	 * Attaching this activity lets the helper deliver the PayCallback events (onUnlocked,
	 * onPayDismiss) here. The dialog uses the same helper instance.
	 */
	private void initDialog() {
		dialog = new YearPickerDialog(this, personWrap);
		payHelper.attach(this);
		dialog.setPayHelper(payHelper);
	}

	/**
	 * Re-reads the current wrap so the detail screen gets the refreshed contact id. 2014 opens the
	 * default detail, 2015 its own screen, and 2016 or later the 2016 screen. Earlier years open
	 * nothing. Returns null as the Unit the Kotlin callback expects.
	 */
	private Unit onPersonsLoaded(List persons) {
		personWrap = PersonWrapHelper.getCurrentWrap(true);
		if (year == 2014) {
			openDefaultDetail(year);
		} else if (year == 2015) {
			open2015Detail(year);
		} else if (year >= 2016) {
			open2016Detail(year);
		}
		return null;
	}

	private void setupActionBar() {
		requestAds(false);
		setTitleRes(R.string.elrevan_plug_liunian_title);
	}

	/**
	 * The start listener hides the action bar and animates the chart and buttons out; the end
	 * listener animates them back in. Each listener removes itself on its first call, so it acts
	 * once per transition it is attached to.
	 */
	private void setupTransitions() {
		transitionHelper = new TransitionHelper(this);
		transitionHelper.setEndListener(new Transition.TransitionListener() {

			@Override
			public void onTransitionStart(Transition transition) {
			}

			@Override
			public void onTransitionEnd(Transition transition) {
				transition.removeListener(this);

				transitionHelper.animateIn(mingPanView).addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);

					}
				});
				transitionHelper.animateIn(buttonLayout);
			}

			@Override
			public void onTransitionCancel(Transition transition) {

			}

			@Override
			public void onTransitionPause(Transition transition) {

			}

			@Override
			public void onTransitionResume(Transition transition) {

			}
		});
		transitionHelper.setStartListener(new Transition.TransitionListener() {
			@Override
			public void onTransitionStart(Transition transition) {
				transition.removeListener(this);
				getSupportActionBar().hide();
				transitionHelper.animateOut(mingPanView);
				transitionHelper.animateOut(buttonLayout);
			}

			@Override
			public void onTransitionEnd(Transition transition) {
			}

			@Override
			public void onTransitionCancel(Transition transition) {
			}

			@Override
			public void onTransitionPause(Transition transition) {
			}

			@Override
			public void onTransitionResume(Transition transition) {
			}
		});
	}


	/**
	 * Sets the adapter's sharing flag and hides the action bar before the capture. The worker
	 * thread picks the share text: VIP users get the app name, others the app URL. It renders
	 * containerLayout as a JPEG at quality 95 in RGB_565, then clears the flag. The action bar is
	 * not shown again here.
	 */
	private void shareMingPan() {
		MediaPlayer.create(getActivity(), R.raw.elrevan_plug_share).start();
		mingPanAdapter.setSharing(true);
		getSupportActionBar().hide();

		Toast.makeText(getActivity(), R.string.elrevan_plug_app_share_tips, Toast.LENGTH_SHORT).show();
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				String shareTitle = getString(R.string.elrevan_plug_app_share_title);
				String shareText;
				if (app.isVip()) {
					shareText = getString(R.string.elrevan_plug_app_mingpan_share_text, UrlBuilder.getShareAppName(getApplication()));
				} else {
					shareText = getString(R.string.elrevan_plug_app_mingpan_share_text, UrlBuilder.getShareAppUrl(getApplication()));
				}
				UrlBuilder.shareView(getActivity(), containerLayout, Bitmap.CompressFormat.JPEG, 95, Bitmap.Config.RGB_565, shareTitle, shareTitle, shareText);
				mingPanAdapter.setSharing(false);

			}
		});
		t.start();
	}

	/**
	 * The parameter shadows the field, but updateYearButtons and refreshYearText read the field,
	 * and every caller passes the field. The order matters: refreshYearText may consume
	 * yunchengPending and open a detail screen before the new YearCycle is built from liuNianPan.
	 */
	private void loadYear(int year) {
		updateYearButtons();
		refreshYearText();
		YearCycle pan = ChartFactory.of(getActivity()).createYearCycle(this.liuNianPan, year);
		mingPanAdapter.setYearCycle(pan);
	}

	/**
	 * Syncs the picker to the current year. Dismissing it resets the transitions.
	 */
	private void showYearDialog() {
		dialog.setYear(year);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				transitionHelper.reset();
			}
		});
		dialog.show();
	}

	/**
	 * Must run after readArguments, because the adapter needs liuNianPan and personWrap. It ends
	 * with loadYear so the first chart appears.
	 */
	public void initViews() {
		buttonLayout = findViewById(R.id.liunian_button_layout);
		containerLayout = findViewById(R.id.liunian_container_layout);
		mingPanView = (MingPanView) findViewById(R.id.liunian_view);
		mingPanAdapter = new MingPanAdapter(getActivity(), mingPanView, liuNianPan, personWrap.getContact());
		mingPanAdapter.setCallback(dialogCallback);
		mingPanAdapter.setShareLogo(getResources().getDrawable(R.drawable.elrevan_plug_share_logo_qianse));
		mingPanAdapter.setLingJiShareLogo(getResources().getDrawable(R.drawable.elrevan_plug_lingji_share_logo));
		mingPanAdapter.setWatermark(getResources().getDrawable(R.drawable.elrevan_plug_watermark_logo));
		mingPanAdapter.setCenterBackground(getResources().getDrawable(R.drawable.elrevan_plug_mingpan_center_bg));

		mingPanAdapter.setGongNameBgColor(getResources().getColor(R.color.elrevan_plug_gong_name_bg_color));
		mingPanAdapter.setGongLineColor(getResources().getColor(R.color.elrevan_plug_gong_line_color));
		mingPanAdapter.setSanFangLineColor(getResources().getColor(R.color.elrevan_plug_gong_sanfangsizheng_line_color));
		mingPanAdapter.setBgFocusColor(getResources().getColor(R.color.elrevan_plug_gong_bgfocus_color));
		mingPanAdapter.setSiHuaBgColor(getResources().getColor(R.color.elrevan_plug_gong_sihua_bg_color));
		mingPanAdapter.setNameBgColor(getResources().getColor(R.color.elrevan_plug_gong_name_bg_color));

		mingPanView.setMingAdapter(mingPanAdapter);

		preYearFly = findViewById(R.id.pre_year_fly);
		preYearBtn = findViewById(R.id.pre_year_btn);
		preYearBtn.setOnClickListener(this);
		nextYearBtn = findViewById(R.id.next_year_btn);
		nextYearBtn.setOnClickListener(this);
		yunchengYearBtn = (Button) findViewById(R.id.yuncheng_year_btn);
		yunchengYearBtn.setOnClickListener(this);

		loadYear(year);
	}

	/**
	 * Unlocked years and example contacts: a pending request opens a detail screen. 2013 and 2014
	 * use the default screen, 2015 its own, and any other year the 2016 screen. The label shows
	 * the fortune text. Locked years with a pending request: a year before 2017 hides the buttons,
	 * shows the plain label and a tip toast, while 2017 or later opens the paid picker dialog. For
	 * example, locked 2015 gives the toast and locked 2020 gives the dialog. With no pending
	 * request, years before the device's current calendar year get the plain label and others the
	 * fortune label.
	 */
	public void refreshYearText() {
		boolean unlocked = UnlockManager.getInstance().hasYearUnlock(personWrap.getContact(), year);

		if (personWrap.getContact().getIsExample() || unlocked) {
			if (yunchengPending) {
				if (year == 2014 || year == 2013) {
					openDefaultDetail(year);
				} else if (year == 2015) {
					open2015Detail(year);
				} else {
					open2016Detail(year);
				}
				yunchengPending = false;
			}
			yunchengYearBtn.setText(getString(R.string.elrevan_plug_liunian_year_yuncheng, year));
		} else {
			if (yunchengPending) {
				if (year < 2017) {
					transitionHelper.animateOut(buttonLayout);
					yunchengYearBtn.setText(getString(R.string.elrevan_plug_liunian_years, year));
					Toast.makeText(this, R.string.text_liunian_tip1, Toast.LENGTH_SHORT).show();
				} else {
					showYearDialog();
				}
				yunchengPending = false;
			} else {
				if (year < Calendar.getInstance().get(Calendar.YEAR)) {
					yunchengYearBtn.setText(getString(R.string.elrevan_plug_liunian_years, year));
				} else {
					yunchengYearBtn.setText(getString(R.string.elrevan_plug_liunian_year_yuncheng, year));
				}
			}
		}
	}

	@Override
	public void onUnlocked(String action) {
		if (isFinishing()) return;
		ContactSyncHelper.fetchRecords(list -> onPersonsLoaded(list));
	}

	@Override
	public void onPayDismiss() {

	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (dialog != null) {
			dialog.handleActivityResult(requestCode, resultCode, data);
		}
		if (requestCode == 1 && resultCode == 1) {
			finish();
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.pre_year_btn) {
			--year;
			loadYear(year);
		} else if (id == R.id.next_year_btn) {
			++year;
			loadYear(year);
		} else if (id == R.id.yuncheng_year_btn) {
			yunchengPending = true;
			refreshYearText();
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// setupActionBar runs before setContentView. During initViews, loadYear runs while
		// yunchengPending is still false, so refreshYearText does not touch transitionHelper
		// before it exists.
		super.onCreate(savedInstanceState);

		setupActionBar();
		setContentView(R.layout.elrevan_plug_liunian_layout);
		app = ZiWeiApp.of(this.getApplication());
		readArguments(savedInstanceState);
		initViews();
		// Before the pending load below: a locked year's flow animates the buttons out.
		setupTransitions();
		Intent intent = getIntent();
		// A second loadYear with the flag set starts either the detail screen or the locked-year
		// flow right away.
		if (intent.getBooleanExtra("isGoDetail", false)) {
			yunchengPending = true;
			loadYear(year);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.liunianpan_menu, menu);
		MenuItem thisYearMenu = menu.findItem(R.id.elrevan_plug_liunian_this_year);
		MenuItem nextYearMenu = menu.findItem(R.id.elrevan_plug_liunian_next_year);
		thisYearMenu.setTitle(getString(R.string.elrevan_plug_liunian_2014_item, YearConfig.getInstance().getYear()));
		nextYearMenu.setTitle(getString(R.string.elrevan_plug_liunian_2014_item, YearConfig.getInstance().getYear() + 1));
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		transitionHelper.reset();
		if (item.getItemId() == R.id.elrevan_plug_liunian_share) {
			shareMingPan();
			return true;
		} else if (item.getItemId() == R.id.elrevan_plug_liunian_this_year) {
			yunchengPending = true;
			year = YearConfig.getInstance().getYear();
			loadYear(year);
			return true;
		} else if (item.getItemId() == R.id.elrevan_plug_liunian_next_year) {
			yunchengPending = true;
			year = YearConfig.getInstance().getYear() + 1;
			loadYear(year);
			return true;
		} else if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		transitionHelper.reset();
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Resets the transition helper each time the activity returns to the foreground.
		super.onResume();
		transitionHelper.reset();
	}
}
