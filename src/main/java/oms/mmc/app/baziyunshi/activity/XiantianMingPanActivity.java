/*
 * Hosts a two-page ViewPager whose fragments come from PageFactory, and links it to EventBus.
 * IndexBean events posted on the bus switch the shown page on the main thread. The share menu item
 * posts an IdBean carrying the current page index. The activity registers with the bus in onCreate
 * and unregisters in onDestroy, where it also clears the PageFactory cache.
 */
package oms.mmc.app.baziyunshi.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import data.bean.IdBean;
import data.bean.IndexBean;

import bazi.ui.PageFactory;

import paipan.ResourceUtils;

import oms.mmc.app.baziyunshi.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class XiantianMingPanActivity extends BaseActivity {

    private ViewPager viewPager;

    /**
     * Relies on viewPager having been assigned in createContentView; the adapter also serves as
     * the page-change listener.
     */
    private void setupPager() {
        MingPanPagerAdapter adapter = new MingPanPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(adapter);
        viewPager.setCurrentItem(0);
    }

    @Override
    protected View createContentView() {
        View view = getLayoutInflater().inflate(R.layout.eightcharacters_bazi_xiantian_mingpan_activity_layout, null);
        viewPager = (ViewPager) view.findViewById(R.id.xiantian_mingpan_viewpager);
        return view;
    }

    @Override
    protected void setupTitle(TextView tvTitle) {
        super.setupTitle(tvTitle);
        tvTitle.setText(ResourceUtils.getString(getActivity(), R.string.eightcharacters_xiantian_mingpan));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onViewPagerChange(IndexBean bean) {
        viewPager.setCurrentItem(bean.index);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupPager();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears PageFactory's cached pages and leaves the bus.
        PageFactory.clearCache();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.menu_share) {
            // The activity only posts the current page index, 0 or 1; whichever subscriber handles
            // IdBean carries out the share.
            EventBus.getDefault().post(new IdBean(viewPager.getCurrentItem()));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public static class MingPanPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

        public MingPanPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 and 1 map to PageFactory pages; getCount fixes the count at 2.
            return PageFactory.getPage(position);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int pixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Tells the newly selected page that it is now shown.
            PageFactory.getPage(position).onPageShown();
        }
    }

}
