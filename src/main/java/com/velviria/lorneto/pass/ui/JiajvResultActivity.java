/*
 * Shows a tabbed result screen of eight pages, each a JiajvResultFragment built from the launching
 * intent's extras ("dress", "doorPosition", "isShijing") plus a page type. A grid panel
 * (chooseGroup), opened and closed by animating its scaleY, lets the user jump to a page. A lock
 * tap opens FangweiDialog, and its result is passed back to the fragment at the chosen index.
 * GMAdDataSourceManager delivers a rewarded-video callback later; requestRewardAd uses it and
 * remembers which fragment to unlock when the reward arrives. The screen also saves a record
 * through FengShuiApi, cycles a promo image through JiajvDataCache items and may show a first-run
 * guide. In onCreate, bindViews must run before the init and listener steps, because they use the
 * bound views and the animator.
 */
package com.velviria.lorneto.pass.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.material.tabs.TabLayout;
import com.velviria.lorneto.R;
import com.velviria.lorneto.lib_base.FslpBaseApplication;
import com.velviria.lorneto.lib_base.order.PaymentParams;
import com.velviria.lorneto.lib_base.utils.DensityUtils;
import com.velviria.lorneto.lib_base.utils.GMAdDataSourceManager;
import com.velviria.lorneto.pass.module.bean.JiajvLockBean;
import com.velviria.lorneto.pass.ui.dialog.FangweiDialog;
import com.talvavan.pay.LoadingDialog;
import com.velviria.lorneto.pass.ui.dialog.RecordSaveDialog;
import com.velviria.lorneto.pass.ui.fragment.JiajvResultFragment;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import oms.mmc.gmad.video.GoogleInterstitialVideoLifeCallback;

import org.json.JSONException;
import org.json.JSONObject;

import api.FengShuiApi;
import net.jalvovia.callback.HttpCallback;
import net.jalvovia.response.HttpResponse;

import app.lorneto.LorneToDirection;
import app.lorneto.LorneToHelper;
import app.lorneto.SwitchState;

import app.lorneto.ui.TabPagerAdapter;
import app.lorneto.ui.JiajvAdapter;

import app.plugin.route.PluginAppController;

import app.fortune2.OnlineParams;

import degree.DegreeUtils;
import db.JiajvDataCache;
import shop.ShopUtils;
import analysis.AnalysisHelper;

import guidemodel.GuideItem;
import guidecallback.GuideListener;
import guideview.GuideController;

public class JiajvResultActivity extends FslpBasePayableActivity implements View.OnClickListener, JiajvResultFragment.JiajvResultListener, JiajvAdapter.OnJiajvClickListener {
    private TabLayout tabLayout;
    private ViewPager contentPager;
    private ConstraintLayout chooseGroup;
    private ImageView changeButton;
    private RecyclerView chooseList;
    private TabPagerAdapter pagerAdapter;
    private JiajvAdapter lockAdapter;
    private List<Fragment> fragments;
    private ObjectAnimator slideAnimator;
    private FangweiDialog fangweiDialog;
    private AnalysisHelper jiajvHelper;
    private RecordSaveDialog saveDialog;
    private ImageView dragImage;
    private GoogleInterstitialVideoLifeCallback rewardCallback;
    private JiajvResultFragment pendingFragment;
    /**
     * Position in JiajvDataCache.items of the entry whose icon dragImage shows. onResume loads it
     * from "masterJiajvIndex", and onClick advances it with wraparound.
     */
    private int masterIndex;

    /**
     * The fragments are built in the same order as tabTitles, so tab i, pager page i and
     * fragments.get(i) all refer to the same area. The loop bound of 8 depends on all three having
     * that length, and setupWithViewPager then links tab selection to pager paging.
     */
    private void initTabs() {
        String[] tabTitles = new String[]{"大门", "阳台", "厕所", "卧室", "餐厅", "书房", "厨房", "大厅"};
        fragments = new ArrayList<>();
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabTitles, fragments);
        setupFragment(new JiajvResultFragment(), "gate");
        setupFragment(new JiajvResultFragment(), "balcony");
        setupFragment(new JiajvResultFragment(), "wc");
        setupFragment(new JiajvResultFragment(), "badroom");
        setupFragment(new JiajvResultFragment(), "restaurant");
        setupFragment(new JiajvResultFragment(), "study");
        setupFragment(new JiajvResultFragment(), "kitchen");
        setupFragment(new JiajvResultFragment(), "hall");
        for (int i = 0; i < 8; ++i) {
            tabLayout.addTab(tabLayout.newTab().setText(tabTitles[i]));
        }
        contentPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(contentPager);
    }

    /**
     * Eight entries in the same area order as the tabs, so an item's adapter position serves as
     * the pager index in onItemClick and as the group index sent to FangweiDialog through
     * onLockClick. A four-column grid lays them out as two rows of four.
     */
    private void initLockList() {
        List<Object> jiajvLockBeans = new ArrayList<>();
        jiajvLockBeans.add(new JiajvLockBean(R.drawable.jiajv_circle_door, "door", "", getResources().getString(R.string.jiajv_door)));
        jiajvLockBeans.add(new JiajvLockBean(com.velviria.huangli.R.drawable.jiajv_circle_balcony, "balcony", "", getResources().getString(R.string.jiajv_balcony)));
        jiajvLockBeans.add(new JiajvLockBean(com.velviria.huangli.R.drawable.jiajv_circle_washroom, "washroom", "", getResources().getString(R.string.jiajv_washroom)));
        jiajvLockBeans.add(new JiajvLockBean(com.velviria.huangli.R.drawable.jiajv_circle_bedroom, "bedroom", "", getResources().getString(R.string.jiajv_bedroom)));
        jiajvLockBeans.add(new JiajvLockBean(com.velviria.huangli.R.drawable.jiajv_circle_restaurant, "restaurant", "", getResources().getString(R.string.jiajv_restuaurant)));
        jiajvLockBeans.add(new JiajvLockBean(com.velviria.huangli.R.drawable.jiajv_circle_studty, "study", "", getResources().getString(R.string.jiajv_study)));
        jiajvLockBeans.add(new JiajvLockBean(com.velviria.huangli.R.drawable.jiajv_circle_kitchen, "kitchen", "", getResources().getString(R.string.jiajv_kitchen)));
        jiajvLockBeans.add(new JiajvLockBean(com.velviria.huangli.R.drawable.jiajv_circle_sala, "sala", "", getResources().getString(R.string.jiajv_hall)));
        lockAdapter = new JiajvAdapter();
        chooseList.setLayoutManager(new GridLayoutManager(this, 4));
        lockAdapter.setViewType(3);
        lockAdapter.setItems(jiajvLockBeans);
        lockAdapter.setListener(this);
        chooseList.setAdapter(lockAdapter);
    }

    /**
     * Must run before any other init step, since each of them dereferences these fields.
     */
    private void bindViews() {
        tabLayout = findViewById(R.id.jiajvTab);
        contentPager = findViewById(R.id.jiajvContent);
        chooseGroup = findViewById(R.id.jiajvChooseGroup);
        changeButton = findViewById(R.id.jiajvChangeBtn);
        chooseList = findViewById(R.id.jiajvChooseList);
        dragImage = findViewById(R.id.can_drag_content);
    }

    @Override
    protected void onPayFailed() {
        super.onPayFailed();
    }

    /**
     * After the base handling, jiajvHelper ends up as whatever lockAdapter.refreshChecker()
     * returns, replacing the helper built on the line before.
     */
    @Override
    protected void onOrderReady(String orderId) {
        super.onOrderReady(orderId);
        jiajvHelper = new AnalysisHelper(getApplicationContext());
        jiajvHelper = lockAdapter.refreshChecker();
    }

    @Override
    protected PaymentParams buildPaymentParams(PaymentParams paymentParams) {
        paymentParams.shopName = ShopUtils.getShopName(getActivity(), "家居风水");
        paymentParams.degree = -1;
        paymentParams.preciseDegrees = -1;
        paymentParams.fangwei = "家居风水";
        paymentParams.shopContent = "家居风水";
        return paymentParams;
    }

    @Override
    public void onClick(View view) {
        // Any click while the panel is fully open and not GONE first starts a 1→0 collapse. This
        // is what makes a tap on chooseGroup itself (registered in bindListeners) close the panel.
        if (chooseGroup.getScaleY() == 1.0F && chooseGroup.getVisibility() != View.GONE) {
            slideAnimator.setFloatValues(1.0F, 0.0F);
            slideAnimator.start();
        }
        // changeButton reruns the shared animator in the opening direction, 0→1.
        if (view == changeButton) {
            slideAnimator.setFloatValues(0.0F, 1.0F);
            slideAnimator.start();
        } else if (view == dragImage) {
            final int oldTab = selectedTab;

            SharedPreferences sp = getSharedPreferences("masterInfo", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // Opens the current item's URL, then advances the index and wraps it. For example,
            // with 3 items an index of 2 becomes 3 and resets to 0. The saved value is what the
            // next onResume uses to load the next icon.
            String url = JiajvDataCache.items.get(masterIndex).getContent();
            PluginAppController instance = PluginAppController.getInstance();
            instance.openUrl(getActivity(), url);
            masterIndex += 1;
            if (masterIndex >= JiajvDataCache.items.size()) {
                masterIndex = 0;
            }
            editor.putInt("masterJiajvIndex", masterIndex);
            editor.apply();
        }
    }

    @Override
    public void onPageJump(int index) {
        if (index < fragments.size()) {
            ((JiajvResultFragment) fragments.get(index)).scrollToTop();
        }

        contentPager.setCurrentItem(index, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiajv_result);
        bindViews();
        jiajvHelper = new AnalysisHelper(this);
        fangweiDialog = new FangweiDialog();
        initTabs();
        initLockList();
        initAnimator();
        bindListeners();
        loadAds();
        // Opens on the page given by the intent's "pageIndex", or page 0 if that extra is absent.
        contentPager.setCurrentItem(getIntent().getIntExtra("pageIndex", 0));

        // The guide runs only when the online param is exactly "true". A missing value falls back
        // to "false".
        String configIsOpenGuide = OnlineParams.getInstance().getParamLegacy(this, "isOpenGuide", "false");
        if ("true".equals(configIsOpenGuide)) {
            showGuide();
        }
    }

    private void initAnimator() {
        // A 100 ms scaleY animation whose float values are replaced before each start. The pivot
        // at (0,0) makes the panel grow down from its top edge instead of from its centre.
        slideAnimator = ObjectAnimator.ofFloat(chooseGroup, "scaleY", 0.0F, 1.0F);
        slideAnimator.setDuration(100);
        chooseGroup.setPivotX(0.0F);
        chooseGroup.setPivotY(0.0F);
    }

    /**
     * Stores the callback handed back by the ad manager. Until it arrives, rewardCallback stays
     * null and requestRewardAd unlocks directly. Returning Unit.INSTANCE satisfies the Kotlin
     * function types that the manager expects.
     */
    private Unit onVideoCallbackReady(GoogleInterstitialVideoLifeCallback adView) {
        rewardCallback = adView;
        return Unit.INSTANCE;
    }

    /**
     * Unlocks the fragment that requestRewardAd last recorded, if any. pendingFragment keeps that
     * value after the unlock.
     */
    private Unit onRewardEarned(RewardItem item) {
        if (pendingFragment != null) {
            pendingFragment.unlockAndRefresh();
        }
        return Unit.INSTANCE;
    }

    private void loadAds() {
        GMAdDataSourceManager.getInstance().getVideoAdView(this, this::onVideoCallbackReady, this::onRewardEarned);
    }

    private void bindListeners() {
        changeButton.setOnClickListener(this);
        chooseGroup.setOnClickListener(this);
        dragImage.setOnClickListener(this);
        // At the end of an animation, visibility is chosen from the final scaleY. Any value other
        // than exactly 1, as after a 1→0 run, sets GONE so the collapsed panel stops taking
        // touches; the start hook always sets VISIBLE so an opening animation can be seen.
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (chooseGroup.getScaleY() != 1.0F) {
                    chooseGroup.setVisibility(View.GONE);
                } else {
                    chooseGroup.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                chooseGroup.setVisibility(View.VISIBLE);
            }
        });
        // groupTo indexes fragments in the lock-list order. The direction name is derived from the
        // "dress" float and lowercased. Any exception, including an out-of-range groupTo, is
        // caught here, so a failed load does not escape the dialog callback.
        fangweiDialog.setResultListener(new FangweiDialog.OnResultListener() {
            @Override
            public void onResult(String fangwei, int groupTo, boolean auto) {
                try {
                    ((JiajvResultFragment) fragments.get(groupTo)).loadResult(LorneToDirection.directionName(JiajvResultActivity.this.getIntent().getFloatExtra("dress", 0.0F)).toLowerCase(), fangwei, auto);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                    String reason = "reason：" + e.getLocalizedMessage();
                } catch (IllegalAccessException e) {
                    String reason = "reason：" + e.getLocalizedMessage();
                    e.printStackTrace();
                } catch (Exception e) {
                    String reason = "reason：" + e.getLocalizedMessage();
                }
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Records the current tab position for later reads such as onClick.
                selectedTab = tab.getPosition();
                switch (tab.getPosition()) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    default:
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
    }

    private void showGuide() {
        // Once "jiajvGuideHasClick" in the "Config" prefs is true, no guide is shown. Otherwise
        // the steps depend on "pageIndex": 0 gives two steps, 1 gives three, and any other value
        // gives one, unless the unlock check below returns early.
        configPrefs = this.getSharedPreferences("Config", MODE_PRIVATE);
        boolean isShow = configPrefs.getBoolean("jiajvGuideHasClick", false);
        if (isShow) {
            return;
        }

        guideItems = new ArrayList<>();

        if (getIntent().getIntExtra("pageIndex", 0) == 0) {
            // The highlight spans the full screen width, from 48 dp to 88 dp below the top of the
            // decor view.
            guideItems.add(new GuideItem(R.drawable.jiajv_showguide_onw, this, new Rect(0, DensityUtils.dp2px(this, 48), getResources().getDisplayMetrics().widthPixels, DensityUtils.dp2px(this, 88))).setText(getResources().getString(R.string.jiajv_newuser_guide_textone)).setBottomMargin(DensityUtils.dp2px(FslpBaseApplication.context, 10)));

            // The highlight covers everything from the top down to 200 dp above the bottom of the
            // display.
            guideItems.add(new GuideItem(R.drawable.jiajv_showguide_three, this, new Rect(0, 0, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels - DensityUtils.dp2px(getApplicationContext(), 200))).setText(getResources().getString(R.string.jiajv_newuser_guide_textthree)).setBottomMargin(DensityUtils.dp2px(FslpBaseApplication.context, 10)));
            GuideController mGuideController = new GuideController(this.getWindow().getDecorView(), guideItems);
            mGuideController.setItems(guideItems);
            mGuideController.setOffset(DensityUtils.dp2px(FslpBaseApplication.context, 10), 0);
            mGuideController.setListener(new GuideListener() {
                @Override
                public void onItemClick(GuideItem item, int index) {

                }

                @Override
                public void onItemsShown(List<GuideItem> items) {

                }

                @Override
                public void onDismiss() {

                }
            });
            mGuideController.show(getSupportFragmentManager(), getClass().getName());
        } else if (getIntent().getIntExtra("pageIndex", 0) == 1) {
            guideItems.add(new GuideItem(R.drawable.jiajv_showguide_onw, this, new Rect(0, DensityUtils.dp2px(this, 48), getResources().getDisplayMetrics().widthPixels, DensityUtils.dp2px(this, 88))).setBottomMargin(DensityUtils.dp2px(FslpBaseApplication.context, 10)).setText(getResources().getString(R.string.jiajv_newuser_guide_textone)));
            // This step, shown only for page 1, highlights a taller band from 48 dp to 200 dp.
            guideItems.add(new GuideItem(R.drawable.jiajv_showguide_two, this, new Rect(0, DensityUtils.dp2px(this, 48), getResources().getDisplayMetrics().widthPixels, DensityUtils.dp2px(this, 200))).setText(getResources().getString(R.string.jiajv_newuser_guide_texttwo)).setBottomMargin(DensityUtils.dp2px(FslpBaseApplication.context, 10)));
            guideItems.add(new GuideItem(R.drawable.jiajv_showguide_three, this, new Rect(0, 0, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels - DensityUtils.dp2px(getApplicationContext(), 200))).setText(getResources().getString(R.string.jiajv_newuser_guide_textthree)));
            GuideController mGuideController = new GuideController(this.getWindow().getDecorView(), guideItems);
            mGuideController.setItems(guideItems);
            mGuideController.setOffset(DensityUtils.dp2px(FslpBaseApplication.context, 10), 0);
            mGuideController.setListener(new GuideListener() {
                @Override
                public void onItemClick(GuideItem item, int index) {

                }

                @Override
                public void onItemsShown(List<GuideItem> items) {

                }

                @Override
                public void onDismiss() {

                }
            });
            mGuideController.show(getSupportFragmentManager(), getClass().getName());
        } else {
            // The guide is skipped only when all four hold: refresh succeeds, the helper reports
            // the feature unlocked, the switch is enabled, and the user is a VIP. If any one
            // fails, the single-step guide is shown.
            if (jiajvHelper.refresh() && jiajvHelper.isJiajvUnlocked() && SwitchState.getInstance().getEnabled()) {
                if (LorneToHelper.isVip2()) {
                    return;
                }
            }

            guideItems.add(new GuideItem(R.drawable.jiajv_showguide_onw, this, new Rect(0, DensityUtils.dp2px(this, 48), getResources().getDisplayMetrics().widthPixels, DensityUtils.dp2px(this, 88))).setText(getResources().getString(R.string.jiajv_newuser_guide_textone)).setBottomMargin(DensityUtils.dp2px(FslpBaseApplication.context, 10)));
            GuideController mGuideController = new GuideController(this.getWindow().getDecorView(), guideItems);
            mGuideController.setItems(guideItems);
            mGuideController.setOffset(DensityUtils.dp2px(FslpBaseApplication.context, 10), 0);
            mGuideController.setListener(new GuideListener() {
                @Override
                public void onItemClick(GuideItem item, int index) {

                }

                @Override
                public void onItemsShown(List<GuideItem> items) {

                }

                @Override
                public void onDismiss() {

                }
            });
            mGuideController.show(getSupportFragmentManager(), getClass().getName());
        }
    }

    /**
     * Each fragment gets this activity as its listener and its own Bundle copied from the intent,
     * with "dress" defaulting to 0.0 and "isShijing" to false. "doorPosition" is null if the
     * intent lacks it. The order of calls fixes the fragment's index in fragments.
     */
    private JiajvResultFragment setupFragment(JiajvResultFragment fragment, String type) {
        fragment.setListener(this);
        Bundle bundleToSubFragment = new Bundle();
        bundleToSubFragment.putFloat("dress", getIntent().getFloatExtra("dress", 0.0F));
        bundleToSubFragment.putString("doorPosition", getIntent().getStringExtra("doorPosition"));
        bundleToSubFragment.putString("type", type);
        bundleToSubFragment.putBoolean("isShijing", getIntent().getBooleanExtra("isShijing", false));
        fragment.setArguments(bundleToSubFragment);
        fragments.add(fragment);
        return fragment;
    }

    @Override
    public void onItemClick(int position, JiajvLockBean bean) {
        if (slideAnimator != null) {
            slideAnimator.setFloatValues(1.0F, 0.0F);
            slideAnimator.start();
        }

        contentPager.setCurrentItem(position, false);
    }

    @Override
    public void onLockClick(int position, String name) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", position);
        bundle.putString("fangwei", LorneToDirection.directionName(getIntent().getFloatExtra("dress", 0.0F)).toLowerCase());
        bundle.putString("name", name);
        fangweiDialog.setArguments(bundle);
        fangweiDialog.show(getSupportFragmentManager(), getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The index is reread on every resume, so it reflects what onClick last saved. Any
        // failure, such as an index beyond the current length of items or an empty list, hides
        // dragImage instead of crashing.
        SharedPreferences sp = getSharedPreferences("masterInfo", MODE_PRIVATE);
        masterIndex = sp.getInt("masterJiajvIndex", 0);

        if (dragImage != null) {
            try {
                Glide.with(this).load(JiajvDataCache.items.get(masterIndex).getIcon()).into(dragImage);
            } catch (Exception e) {
                dragImage.setVisibility(View.GONE);
            }
        }

        // jiajvHelper may have been replaced in onOrderReady, so it is only created here when
        // still null before being refreshed.
        if (jiajvHelper == null) {
            jiajvHelper = new AnalysisHelper(this);
        }

        jiajvHelper.refresh();
    }

    @Override
    protected void setupTopRightBottom(Button rightBottom) {
        super.setupTopRightBottom(rightBottom);
        // -2 is WRAP_CONTENT, so the button sizes itself to its text.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        params.width = -2;
        params.height = -2;
        rightBottom.setLayoutParams(params);
        rightBottom.setText("保存记录");
        rightBottom.setVisibility(View.VISIBLE);
        rightBottom.setTextSize(16.0F);
        // The dialog is created lazily on the first tap. It is then shown only if not already on
        // screen, so repeated taps do not stack dialogs.
        rightBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JiajvResultActivity.this.showSaveDialog();
                if (saveDialog != null && !saveDialog.isShowing()) {
                    saveDialog.show();
                }
            }
        });
    }

    @Override
    protected void setupTopTitle(TextView title) {
        super.setupTopTitle(title);
        title.setText("家居风水");
    }

    /**
     * Only builds the dialog on the first call and never shows it; showing is left to the caller.
     */
    protected void showSaveDialog() {
        if (saveDialog == null) {
            saveDialog = new RecordSaveDialog(getActivity(), new RecordSaveDialog.RecordSaveListener() {
                @Override
                public void onSave(String name) {
                    JiajvResultActivity.this.saveRecord(name);
                }
            });
        }
    }

    /**
     * Shows a loading dialog and posts a record with a degree derived from the direction name, the
     * raw "dress" value and the given name. A response status of "ok" shows the success toast and
     * hides the top-bar save button; any other status or an unparsable body shows the failure
     * toast. The loading dialog is dismissed on every path, and paidFlags[0] is set to true on
     * both success and error.
     */
    protected void saveRecord(String name) {
        final LoadingDialog loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setMessage(getString(R.string.fslp_record_saving));
        loadingDialog.show();
        FengShuiApi.addHouseTypeRecord(DegreeUtils.getDegree(LorneToDirection.directionName(getIntent().getFloatExtra("dress", 0.0F)).toLowerCase()), getIntent().getFloatExtra("dress", 0.0F), name, 0, null, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                paidFlags[0] = true;
                String data = response.getBody();

                try {
                    JSONObject json = new JSONObject(data);
                    String status = json.optString("status");
                    if ("ok".equals(status)) {
                        Toast.makeText(getActivity(), R.string.fslp_shijing_toast_text1, Toast.LENGTH_LONG).show();
                        getTopBarView().getRightButton().setVisibility(View.GONE);
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.fslp_shijing_toast_text2, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), R.string.fslp_shijing_toast_text2, Toast.LENGTH_LONG).show();
                }

                loadingDialog.dismiss();
            }

            @Override
            public void onError(HttpResponse<String> response) {
                super.onError(response);
                paidFlags[0] = true;
                loadingDialog.dismiss();
                Toast.makeText(getApplicationContext(), R.string.fslp_shijing_toast_text2, Toast.LENGTH_LONG).show();
            }
        });
        // The event is tracked as soon as the request is sent, without waiting for its result.
        trackEvent("V373_luopan_baocun_click");
    }

    /**
     * When the ad callback is ready, the fragment is remembered and the actual unlock happens
     * later in onRewardEarned. Without a callback, the fragment is unlocked at once, so a missing
     * ad does not block the user. With no callback and a null fragment, nothing happens.
     */
    public void requestRewardAd(JiajvResultFragment fragment) {
        if (rewardCallback != null) {
            pendingFragment = fragment;
            rewardCallback.showRewardAd();
        } else if (fragment != null) {
            fragment.unlockAndRefresh();
        }
    }

    /**
     * Last position reported by onTabSelected; it stays 0 until a tab is selected.
     */
    private int selectedTab;
    private List<GuideItem> guideItems;
    private SharedPreferences configPrefs;
}
