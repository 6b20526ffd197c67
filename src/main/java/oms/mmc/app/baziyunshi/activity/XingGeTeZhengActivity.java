/*
 * Builds a tabbed character-trait screen on BaseDetailActivity: initData loads the tab titles,
 * setupPager wires them into an adapter, page changes notify the shown fragment, and onDestroy
 * clears the FragmentFactory2 cache.
 */
package oms.mmc.app.baziyunshi.activity;

import adapter.TitlePagerAdapter;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import bazi.ui.FragmentFactory2;

import paipan.ResourceUtils;

import oms.mmc.app.baziyunshi.R;

/**
 * Tabbed character-trait pages. Titles come from a string array and fragments from
 * FragmentFactory2.
 */
public class XingGeTeZhengActivity extends BaseDetailActivity {
	private String[]	titles;
	
	@Override
	protected void initData() {
		super.initData();
		// setupPager hands these titles to the adapter, so they must be loaded first.
		titles = getResources().getStringArray(R.array.eightcharacters_xgtz_title);
	}

	@Override
	protected void setupTitle(TextView tvTitle) {
		tvTitle.setText(ResourceUtils.getString(getActivity(), R.string.eightcharacters_xingge_tezheng));
	}
	
	@Override
	protected void setupViews() {
		super.setupViews();
	}
	
	@Override
	protected void setupPager() {
		TitlePagerAdapter adapter = new TitlePagerAdapter(getSupportFragmentManager(), titles) {
			@Override
			public Fragment getItem(int position) {
				return FragmentFactory2.getFragment(position);
			}
		};
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
	}
	
	@Override
	protected void onPageChanged(int position) {
		super.onPageChanged(position);
		// Notifies the fragment for the new tab that it is shown, after the base handling.
		FragmentFactory2.getFragment(position).onPageShown();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FragmentFactory2.clearCache();
	}

}
