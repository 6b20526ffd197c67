/*
 * Runs a five-tab purchase screen with two states: a locked preview that offers payment options,
 * and a content container whose ViewPager pages each show one slice of the loaded GongWeiData.
 * onActivityCreated wires the views, listeners and tabs, applies the lock state, and then starts
 * an asynchronous data load. The loaded data is kept in gongWeiData and pushed into a page's
 * GongweiDetailFragment whenever that page is selected. Tapping an unlock view starts a payment,
 * and a successful payment re-reads the unlock flag, refreshes every page's lock view and feeds
 * the current page its data again. The title bar's left button serves as a back control from the
 * content preview to the locked layout.
 */
package com.velviria.lorneto.pass.ui.fragment;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.velviria.lorneto.R;
import com.velviria.lorneto.lib_base.order.PaymentParams;
import com.velviria.lorneto.pass.module.bean.GongWeiData;
import com.velviria.lorneto.pass.thread.GongWeiDataHelper;
import com.velviria.lorneto.pass.view.ResizableImageView;

import java.util.ArrayList;
import java.util.List;

import app.lorneto.ui.TabPagerAdapter;
import analysis.AnalysisHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class GongWeiBuyFragment extends BasePayFragment implements View.OnClickListener, GongweiDetailFragment.GongweiListener {


    /**
     * Null until the asynchronous load delivers non-null data; while it is null, showPageData and
     * the refresh in onPaySuccess do nothing.
     */
    private GongWeiData gongWeiData;
    private NestedScrollView lockContainer;
    private LinearLayout unlockContainer;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private TextView promotionText;
    private TextView unlockWealthText;
    private TextView unlockPeachText;
    private TextView unlockPeopleText;
    private TextView unlockHealthText;
    private ResizableImageView unlockPayButton;
    /**
     * Assigned only in setupTitleLeftButton, so it may still be null when updateLockState runs;
     * that method checks for null before using it.
     */
    private Button backButton;
    /**
     * The five detail pages in tab order, null until setupTabs runs; showPageData and
     * loadGongWeiData rely on this index order.
     */
    private List<Fragment> fragments;


    /**
     * Reads the unlock flag from a new AnalysisHelper on each call. When unlocked, the content
     * container is shown and the locked box, pay button and back button are hidden; otherwise the
     * locked box and pay button are shown.
     */
    private void updateLockState() {
        AnalysisHelper analysisHelper = new AnalysisHelper(getContext());
        if (analysisHelper.isUnlocked()) {
            unlockContainer.setVisibility(VISIBLE);
            lockContainer.setVisibility(GONE);
            unlockPayButton.setVisibility(GONE);
            if (backButton != null) {
                backButton.setVisibility(GONE);
            }
        } else {
            // The back button follows unlockContainer's visibility as it was before the lines
            // below hide it: VISIBLE shows the button, GONE hides it, and INVISIBLE leaves it
            // unchanged.
            if (backButton != null && unlockContainer.getVisibility() == VISIBLE) {
                backButton.setVisibility(VISIBLE);
            } else if (backButton != null && unlockContainer.getVisibility() == GONE) {
                backButton.setVisibility(GONE);
            }
            unlockContainer.setVisibility(GONE);
            lockContainer.setVisibility(VISIBLE);
            unlockPayButton.setVisibility(VISIBLE);



        }
    }

    private void setupTabs() {
        fragments = new ArrayList<>();
        GongweiDetailFragment shengzhiFragment = GongweiDetailFragment.newInstance("shengzhi");
        shengzhiFragment.setListener(this);
        fragments.add(shengzhiFragment);

        GongweiDetailFragment facaiFragment = GongweiDetailFragment.newInstance("facai");
        facaiFragment.setListener(this);
        fragments.add(facaiFragment);

        GongweiDetailFragment taohuaFragment = GongweiDetailFragment.newInstance("taohua");
        taohuaFragment.setListener(this);
        fragments.add(taohuaFragment);

        GongweiDetailFragment guirenFragment = GongweiDetailFragment.newInstance("guiren");
        guirenFragment.setListener(this);
        fragments.add(guirenFragment);

        GongweiDetailFragment jiankangFragment = GongweiDetailFragment.newInstance("jiankang");
        jiankangFragment.setListener(this);
        fragments.add(jiankangFragment);

        // The adapter pairs titles with fragments by index, so this resource array's order must
        // match the five pages added above.
        String[] title = getResources().getStringArray(R.array.bangongshi_title);
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), title, fragments);
        // A limit of size minus one, here 4, keeps all five pages alive, so pages that already
        // received data are not rebuilt when the user moves away.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager, title);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {

            }

            @Override
            public void onTabSelect(int position) {
                // Jumps straight to the tapped page without the scroll animation.
                viewPager.setCurrentItem(position, false);
            }
        });

    }

    /**
     * The helper hands its result to the callback. Null data is ignored and leaves gongWeiData
     * null. Non-null data is stored, and the first page gets the same slice that showPageData(0)
     * would give it, because ViewPager does not report the initial page through onPageSelected.
     */
    private void loadGongWeiData() {
        GongWeiDataHelper gongWeiDataHelper = new GongWeiDataHelper();
        gongWeiDataHelper.loadData(getContext(), new Function1<GongWeiData, Unit>() {
            @Override
            public Unit invoke(GongWeiData data) {
                if (data != null) {
                    gongWeiData = data;

                    // Depends on setupTabs having filled fragments, which onActivityCreated does
                    // before starting this load.
                    GongweiDetailFragment fragment = (GongweiDetailFragment) fragments.get(0);
                    if (fragment != null) {
                        fragment.setData(data.getData().get(0).get(0));
                    }
                }
                return null;
            }
        });
    }


    private void bindListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // bindListeners runs before setupTabs, so fragments can still be null when a page
                // event arrives; this guard skips the event in that case.
                if (fragments != null && fragments.size() != 0)
                    showPageData(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {

            }

            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position, false);

            }
        });
        // All six views route to onClick below, which tells them apart by object identity.
        promotionText.setOnClickListener(this);
        unlockWealthText.setOnClickListener(this);
        unlockPeachText.setOnClickListener(this);
        unlockPeopleText.setOnClickListener(this);
        unlockHealthText.setOnClickListener(this);
        unlockPayButton.setOnClickListener(this);
    }

    /**
     * Must run first in onActivityCreated, because every later setup step reads these fields.
     */
    private void findViews() {
        tabLayout = (SlidingTabLayout) findView(R.id.gongweiTab);
        viewPager = (ViewPager) findView(R.id.gongweiPager);
        lockContainer = (NestedScrollView) findView(R.id.gongweiLockBox);
        unlockContainer = (LinearLayout) findView(R.id.gongweiUnlockBox);
        promotionText = (TextView) findView(R.id.gongweiPromotion);
        unlockWealthText = (TextView) findView(R.id.gongweiUnlockWealth);
        unlockPeachText = (TextView) findView(R.id.gongweiUnlockPeach);
        unlockPeopleText = (TextView) findView(R.id.gongweiUnlockPeople);
        unlockHealthText = (TextView) findView(R.id.gongweiUnlockHealth);
        unlockPayButton = (ResizableImageView) findView(R.id.gongweiUnlockPayBtn);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPaySuccess(String orderNumber) {
        super.onPaySuccess(orderNumber);
        // The refresh happens only once data has loaded: the lock state is read again, each detail
        // page updates its lock view, and the visible page is given its data again.
        if (gongWeiData != null) {
            updateLockState();
            for (Fragment fragment : fragments) {
                if (fragment instanceof GongweiDetailFragment) {
                    ((GongweiDetailFragment) fragment).updateLockView();
                }
            }
            showPageData(viewPager.getCurrentItem());
        }

    }

    @Override
    public void onStartPay() {
        // The detail page's pay request uses code 21 with default parameters, while the unlock
        // views use code 19.
        requestPay(21, new PaymentParams());
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_gongwei_buy, container, false);
    }

    @Override
    public void onPositionSelected(int index) {
        // Called by a detail page to switch tabs. Changing the current item fires onPageSelected,
        // which feeds the new page its data.
        viewPager.setCurrentItem(index, false);
    }

    @Override
    public void onClick(View v) {
        // The promotion link opens the content container, resets the pager to the first page and
        // shows the back button, which setupTitleLeftButton must already have assigned.
        if (v == promotionText) {
            lockContainer.setVisibility(GONE);
            unlockPayButton.setVisibility(GONE);
            unlockContainer.setVisibility(VISIBLE);
            viewPager.setCurrentItem(0, false);
            backButton.setVisibility(VISIBLE);
        } else {
            // Every unlock view requests payment code 19 with fresh default parameters; the
            // branches differ only in which views they match.
            if (v == unlockWealthText) {
                PaymentParams wealthPayParams = new PaymentParams();
                requestPay(19, wealthPayParams);
            } else if (v == unlockPeachText || v == unlockPeopleText) {
                PaymentParams peachPayParams = new PaymentParams();
                requestPay(19, peachPayParams);
            } else if (v == unlockPayButton || v == unlockHealthText) {
                PaymentParams bigPayParams = new PaymentParams();
                requestPay(19, bigPayParams);
            }
        }

    }

    /**
     * Positions outside 0 to 4, or no data yet, return without changes. The data's first entry
     * must hold at least five lists.
     */
    public void showPageData(int position) {
        if (gongWeiData == null) return;
        GongweiDetailFragment fragment = null;
        List<List<GongWeiData.DataBean>> values = null;
        // pages 3 and 4 read their data entries in swapped order
        switch (position) {
            case 0:
                fragment = (GongweiDetailFragment) fragments.get(0);
                values = gongWeiData.getData().get(0).get(0);
                break;
            case 1:
                fragment = (GongweiDetailFragment) fragments.get(1);
                values = gongWeiData.getData().get(0).get(1);
                break;
            case 2:
                fragment = (GongweiDetailFragment) fragments.get(2);
                values = gongWeiData.getData().get(0).get(2);
                break;
            case 3:
                fragment = (GongweiDetailFragment) fragments.get(3);
                values = gongWeiData.getData().get(0).get(4);
                break;
            case 4:
                fragment = (GongweiDetailFragment) fragments.get(4);
                values = gongWeiData.getData().get(0).get(3);
                break;
            default:
                return;
        }
        fragment.setData(values);

    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
    }

    @Override
    protected void setupTitleLeftButton(Button titleLeftBtn) {
        super.setupTitleLeftButton(titleLeftBtn);
        // Keeps the title bar's left button as backButton, then restyles it as a wrap-content text
        // button in orange.
        backButton = titleLeftBtn;
        ViewGroup.LayoutParams leftParams = titleLeftBtn.getLayoutParams();
        leftParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        leftParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        titleLeftBtn.setText(getResources().getString(R.string.bangongshi_back));
        titleLeftBtn.setTextColor(Color.parseColor("#EC9811"));
        titleLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns from the content container to the locked layout and hides the back
                // button, without reading the unlock flag again.
                unlockContainer.setVisibility(GONE);
                lockContainer.setVisibility(VISIBLE);
                unlockPayButton.setVisibility(VISIBLE);
                backButton.setVisibility(GONE);
            }
        });
    }

    @Override
    protected void setupTitleText(TextView titleText) {
        super.setupTitleText(titleText);
        titleText.setText(getResources().getString(R.string.bangongshi_fragment_title));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: views are found before listeners and tabs use them, and the tabs
        // exist before the lock state is applied and the data load touches the first page.
        setTitleBarEnabled(true);
        findViews();
        bindListeners();
        setupTabs();
        updateLockState();
        loadGongWeiData();

    }
}
