/*
 * Hosts two record tabs in a ViewPager tied to a TabLayout: "fangwei_record" backed by
 * DirectionRecordFragment and "huxing_record" backed by RecordFragment. The edit title's
 * visibility is set from three places: page selection (hidden on the first page, shown on others),
 * the broadcast "com.velviria.lorneto.pass.receiver.record_edit", and sticky FslpRecordEidtType
 * events on the event bus. Tapping the title toggles it between "完成" and "编辑" and posts the mode
 * before flipping it. The event bus registration made in onAttach and the receiver registered in
 * onViewCreated are both released in onDestroyView.
 */
package com.velviria.lorneto.pass.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.velviria.lorneto.R;
import com.velviria.lorneto.pass.config.FslpRecordEidtType;
import com.velviria.lorneto.pass.config.MMCEventBus;
import com.velviria.lorneto.pass.order.model.FslpCategoryModel;
import com.velviria.lorneto.pass.view.SlidingViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import oms.mmc.util.ReceiverUtil;
import oms.mmc.util.UrlBuilder;

import org.greenrobot.eventbus.ThreadMode;

import adapter.CategoryPagerAdapter;
import oms.mmc.app.fragment.BaseFragment;

/**
 * record
 */
public class FslpRecordFragment extends BaseFragment {

    /**
     * True means the next tap enters edit mode. The first tap shows "完成" and posts true, then the
     * flag becomes false, so the second tap shows "编辑" and posts false.
     */
    private boolean editMode = true;
    private TabLayout tabLayout;
    private SlidingViewPager viewPager;
    private BroadcastReceiver editStatusReceiver;
    private TextView editTitle;

    private void setupCategories(){
        List<FslpCategoryModel> categoryModelList = new ArrayList<>();
        FslpCategoryModel categoryModel1 = new FslpCategoryModel();
        categoryModel1.setCategoryId("fangwei_record");
        categoryModel1.setCategoryName(getString(R.string.fslp_lorneto_record_buy_tab));
        categoryModelList.add(categoryModel1);

        FslpCategoryModel model = new FslpCategoryModel();
        model.setCategoryId("huxing_record");
        model.setCategoryName(getString(R.string.fslp_lorneto_record_save_tab));
        categoryModelList.add(model);
        setupViewPager(categoryModelList);
    }

    private void registerEditReceiver(){
        editStatusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(intent == null) return;
                // Status 1 shows and 2 hides the title; a missing extra reads as 0 and changes
                // nothing.
                int isVisibility = intent.getIntExtra("fslp_top_record_edit_status", 0);
                if(isVisibility == 1){
                    editTitle.setVisibility(View.VISIBLE);
                }else if(isVisibility == 2){
                    editTitle.setVisibility(View.GONE);
                }
            }
        };
        ReceiverUtil.registerReceiver(getActivity(), editStatusReceiver, new IntentFilter("com.velviria.lorneto.pass.receiver.record_edit"));
    }

    private void setupViewPager(List<FslpCategoryModel> categories) {
        CategoryPagerAdapter pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager(), getActivity());
        for (int index = 0; index < categories.size(); index++) {
            FslpCategoryModel category = categories.get(index);
            // Each page gets its category under "ext_data" and a tag built from the tab layout's
            // id and its index; ids other than the two known ones add no page.
            if(category.getCategoryId().equals("fangwei_record")){
                String tag = CategoryPagerAdapter.makeTag(tabLayout.getId(), index);
                Bundle extra = new Bundle();
                extra.putSerializable("ext_data", category);
                pagerAdapter.addFragment(tag, DirectionRecordFragment.class, extra, category.getCategoryName());
            }else if(category.getCategoryId().equals("huxing_record")){
                String tag = CategoryPagerAdapter.makeTag(tabLayout.getId(), index);
                Bundle extra = new Bundle();
                extra.putSerializable("ext_data", category);
                pagerAdapter.addFragment(tag, RecordFragment.class, extra, category.getCategoryName());
            }
        }

        // With the limit equal to the page count, every page stays alive while switching tabs.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);
        // The 100 values go straight into layout margins, which are measured in pixels.
        setTabMargins(tabLayout,100,100);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 hides the edit title; every later page shows it.
                if(position == 0){
                    editTitle.setVisibility(View.GONE);
                }else {
                    editTitle.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MMCEventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lorneto_record, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(editStatusReceiver != null){
            // Nulling the field keeps a repeated call from unregistering twice.
            getActivity().unregisterReceiver(editStatusReceiver);
            editStatusReceiver = null;
        }
        MMCEventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerEditReceiver();
        tabLayout = view.findViewById(R.id.fslp_record_tab_main);
        viewPager = view.findViewById(R.id.fslp_record_vp_main);
        editTitle = view.findViewById(R.id.fslp_record_edit_title);
        editTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = "";
                if(editMode){
                    text = "完成";
                }else {
                    text = "编辑";
                }
                editTitle.setText(text);
                MMCEventBus.getDefault().post(new FslpRecordEidtType(editMode, true));
                editMode = !editMode;
            }
        });

        View titleBar = view.findViewById(R.id.record_title_bar);
        // Elevation is set only above API 21; 5dp is converted to pixels for both bars.
        if(Build.VERSION.SDK_INT > 21){
            titleBar.setElevation(UrlBuilder.dipToPx(view.getContext(), 5));
            tabLayout.setElevation(UrlBuilder.dipToPx(view.getContext(), 5));
        }
        view.findViewById(R.id.fslp_record_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Runs last because setupViewPager needs tabLayout, viewPager and editTitle already found.
        setupCategories();
    }

    /**
     * Reaches the TabLayout's private "mTabStrip" field by reflection. getDeclaredField only looks
     * in the runtime class itself. If the field is missing or cannot be read, the method logs the
     * exception and leaves the tabs as they were.
     */
    public void setTabMargins(TabLayout tabs, int leftDip, int rightDip) {

        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        LinearLayout llTab = null;
        try {
            if (tabStrip == null)
                return;
            llTab = (LinearLayout) tabStrip.get(tabs);
            if (llTab == null)
                return;
            for (int i = 0; i < llTab.getChildCount(); i++) {
                View child = llTab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);

                // Zero width with weight 1 splits the strip evenly among the tabs, and the start
                // and end margins narrow each one.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params.setMarginStart(leftDip);
                params.setMarginEnd(rightDip);
                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sticky, so the latest sticky-posted FslpRecordEidtType is delivered on registration as well
     * as later posts, always on the main thread.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(FslpRecordEidtType data){
        if(data.isVisibility){
            editTitle.setVisibility(View.VISIBLE);
        }else {
            editTitle.setVisibility(View.GONE);
        }
    }
}
