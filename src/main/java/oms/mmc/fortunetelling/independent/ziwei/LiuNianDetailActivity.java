/*
 * Shows one person's analysis for a single year as action-bar tabs paired with a ViewPager of
 * AnalysisFragment pages, and can share a screenshot of it. onCreate reads person_id and year,
 * builds the chart and its YearCycle, then creates the pager adapter and the tabs. Both use the
 * name array's length minus two as their count, so tab i and page i line up. Tab selection moves
 * the pager and page selection selects the tab. buildPages derives the 2013 or 2014 page content
 * from the stars of the cycle's start palace.
 */
package oms.mmc.fortunetelling.independent.ziwei;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentPagerAdapter;
import oms.mmc.fortunetelling.independent.elrevan.ElreVanBaseActionBarActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import chart.ChartContext;
import chart.ChartFactory;
import chart.Palace;
import chart.Star;
import chart.YearCycle;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.util.UrlBuilder;

import analysis.AnalysisFragment;
import fortune.elrevan.pay.PersonFactory;
import fortune.elrevan.pay.PersonInfo;
import application.ZiWeiApp;
import pages.Year2013Pages;
import pages.Year2014Pages;

public class LiuNianDetailActivity extends ElreVanBaseActionBarActivity {

	private ChartContext personInfo;
	private YearCycle pan;
	private YearPagerAdapter pagerAdapter;
	public ViewPager viewPager;
	/**
	 * Must be loaded before the adapter is constructed, because its constructor reads the length.
	 * For example, 8 names give 6 tabs and pages, and the last two names are never shown.
	 */
	String[] xiangPiNames;
	/**
	 * Prevents overlapping shares. It is cleared when the capture throws or when the share thread
	 * finishes.
	 */
	private boolean isSharing = false;
	private int year;

	public static Bundle createArgs(String personId, int year) {
		Bundle bundle = new Bundle();
		bundle.putString("person_id", personId);
		bundle.putInt("year", year);
		return bundle;
	}

	/**
	 * Creates every fragment up front, one per index from 0 to count − 1, and getItem always
	 * returns the same instance for a position. On scroll, only fragments that report themselves
	 * scrollable are refreshed.
	 */
	private class YearPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
		private List<AnalysisFragment> pages;
		private LayoutInflater inflater;

		@Override
		public int getCount() {
			return xiangPiNames.length - 2;
		}

		public YearPagerAdapter(AppCompatActivity activity, FragmentManager fm) {
			super(fm);
			inflater = LayoutInflater.from(activity);
			this.activity = activity;
			pages = new ArrayList<>();

			for (int i = 0; i < xiangPiNames.length - 2; i++) {
				AnalysisFragment fragment = AnalysisFragment.newInstance(i);
				pages.add(fragment);
			}
		}

		@Override
		public AnalysisFragment getItem(int position) {
			return pages.get(position);
		}


		AppCompatActivity activity;

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			AnalysisFragment fragment = getItem(position);
			if (fragment != null) {
				if (fragment.isScrollable()) {
					fragment.refreshOnScroll(position);
				}
			}
		}

		@Override
		public void onPageSelected(int pos) {
			// Mirrors the page onto the tab with the same index, relying on setupTabs having added
			// one tab per page.
			final ActionBar actionBar = activity.getSupportActionBar();
			actionBar.selectTab(actionBar.getTabAt(pos));
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}

	/**
	 * Sorts the star list by Star's natural order, then keeps only indices from 0 to 13 inclusive
	 * in that order. A star with index 14 or −1 is dropped, and a palace with no such star yields
	 * an empty array.
	 */
	private Integer[] collectYearIndices(Palace palace) {
		List<Star> stars = palace.getStars();
		List<Integer> indices = new ArrayList<>();
		Collections.sort(stars);
		for (Star star : stars) {
			int index = star.getIndex();
			if (index >= 0 && index <= 13) {
				indices.add(index);
			}
		}
		return indices.toArray(new Integer[0]);
	}

	/**
	 * The sound player releases itself when playback completes. The decor view's drawing cache is
	 * captured, and a failure clears isSharing and stops.
	 */
	private void shareDetail() {
		if (isSharing) return;
		isSharing = true;
		MediaPlayer mp = MediaPlayer.create(getActivity(), R.raw.elrevan_plug_share);
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {
				mediaPlayer.release();
			}
		});
		mp.start();
		Toast.makeText(getActivity(), R.string.elrevan_plug_app_share_tips, Toast.LENGTH_SHORT).show();
		final Bitmap bitmap;
		final View view;
		try {
			view = getWindow().getDecorView();
			view.setDrawingCacheEnabled(true);
			view.buildDrawingCache();
			bitmap = view.getDrawingCache();
		} catch (Exception e) {
			isSharing = false;
			e.printStackTrace();
			return;
		}

		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		int width = view.getWidth();
		int height = view.getHeight();

		// Crops off the status bar using the visible frame's top. For example, a 1920-pixel-high
		// view with top 72 gives a bitmap starting at y = 72 with height 1848. The crop is made
		// before destroyDrawingCache releases the cached bitmap.
		final Bitmap b = Bitmap.createBitmap(bitmap, 0, statusBarHeight, width, height - statusBarHeight);
		view.destroyDrawingCache();
		new Thread(new Runnable() {
			@Override
			public void run() {
				String shareTitle = getString(R.string.elrevan_plug_app_share_title);
				String shareText;
				ZiWeiApp app = ZiWeiApp.of(getApplication());
				if (app.isVip()) {
					shareText = getString(R.string.elrevan_plug_app_mingpan_share_text, UrlBuilder.getShareAppName(getApplication()));
				} else {
					shareText = getString(R.string.elrevan_plug_app_mingpan_share_text, UrlBuilder.getShareAppUrl(getApplication()));
				}

				UrlBuilder.shareBitmap(LiuNianDetailActivity.this, b, Bitmap.CompressFormat.JPEG, 90, shareTitle, shareTitle, shareText);
				isSharing = false;
			}
		}).start();
	}

	/**
	 * Builds the cycle lazily from personInfo and year, although onCreate already assigns it.
	 */
	public YearCycle getPan() {
		if (pan == null) {
			pan = ChartFactory.of(getActivity()).createYearCycle(personInfo, year);
		}
		return pan;
	}

	/**
	 * If the start palace holds no star indexed 0–13, the code switches to the palace six
	 * positions on, wrapped by ChartFactory.normalize over 12. For example, start index 2 becomes
	 * 8. useOpposite tells the page builder which palace was used. Only 2013 and 2014 have
	 * builders; any other year returns null.
	 */
	public List<Year2013Pages.Page>[] buildPages() {
		if (pan == null) {
			pan = ChartFactory.of(getActivity()).createYearCycle(personInfo, year);
		}

		int gongIndex = pan.getStartIndex();

		Palace startGong = pan.getPalace(gongIndex);

		Integer[] yearStarIndices = collectYearIndices(startGong);
		boolean useOpposite = yearStarIndices.length <= 0;

		if (useOpposite) {
			// 向对宫借星
			gongIndex = ChartFactory.normalize(gongIndex + 6, 12);
			startGong = pan.getPalace(gongIndex);
			yearStarIndices = collectYearIndices(startGong);
		}

		if (pan.getYear() == 2013) {
			Year2013Pages pages = new Year2013Pages(this);
			return pages.build(useOpposite, yearStarIndices);
		} else if (pan.getYear() == 2014) {
			Year2014Pages pages = new Year2014Pages(this);
			return pages.build(useOpposite, yearStarIndices);
		}

		return null;
	}

	/**
	 * Every tab shares one listener, and tab i is titled with name i for the same count as the
	 * pager.
	 */
	public void setupTabs() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		ActionBar.TabListener tabListener = new YearTabListener();
		for (int i = 0; i < xiangPiNames.length - 2; i++) {
			ActionBar.Tab tab = actionBar.newTab();
			tab.setText(xiangPiNames[i]);
			tab.setTabListener(tabListener);
			actionBar.addTab(tab);
		}
	}

	public void setupViewPager() {
		viewPager = (ViewPager) findViewById(R.id.viewpager_layout);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pagerAdapter);
	}

	/**
	 * The name array is read before the adapter is created, and the pager is set up before the
	 * tabs. Adding the first tab can select it, which calls viewPager.setCurrentItem, so the pager
	 * must already exist.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.elrevan_plug_activity_liunian_detail);
		xiangPiNames = getResources().getStringArray(R.array.elrevan_plug_liu_nian_xiang_pi);
		Bundle bundle = getIntent().getExtras();
		year = bundle.getInt("year");
		setTitleText(getString(R.string.elrevan_plug_liunian_detail_title, year));
		String personId = bundle.getString("person_id");
		PersonInfo person = PersonFactory.findPerson(getActivity(), personId);
		personInfo = ChartFactory.of(getActivity()).createChart(getActivity(), person.getLunar(), person.getGender());
		pan = ChartFactory.of(getActivity()).createYearCycle(personInfo, year);
		pagerAdapter = new YearPagerAdapter(this, getSupportFragmentManager());
		setupViewPager();
		setupTabs();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.liunian_daily_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.elrevan_plug_liunian_share) {
			shareDetail();
		} else if (item.getItemId() == android.R.id.home) {
			finish();
		}else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * A tab's position is used directly as the pager page index.
	 */
	class YearTabListener implements ActionBar.TabListener {

		@Override
		public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
			viewPager.setCurrentItem(tab.getPosition());
		}

		@Override
		public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
		}

		@Override
		public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
		}
	}
}
