/*
 * Shows the feng shui analysis page for one room of a home, chosen by the "type" argument, and
 * hands page navigation to its host through JiajvResultListener. onViewCreated binds the views,
 * starts the banner ad, registers a broadcast receiver, builds a two-column grid of the other
 * rooms and then calls refreshContent. refreshContent picks the locked or unlocked layout, fills
 * fixed texts for the room, and, when the content is open (gate and balcony always are), asks
 * FengShuiApi.analyzeHouse for data that showChangJing and the reflection helpers write into the
 * views. A swipe upward past the bottom of either scroll view asks the host for the next page.
 * Sync-order and login broadcasts rerun refreshContent.
 */
package com.velviria.lorneto.pass.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velviria.lorneto.R;
import com.velviria.lorneto.lib_base.bean.BaZhaiDetailData;
import com.velviria.lorneto.lib_base.utils.CommonUtils;
import com.velviria.lorneto.lib_base.utils.DensityUtils;
import com.velviria.lorneto.lib_base.utils.GMAdDataSourceManager;
import com.velviria.lorneto.pass.module.bean.JiajvLockBean;
import com.velviria.lorneto.pass.order.zhaizhu.ZhaizhuListActivity;
import com.velviria.lorneto.pass.ui.JiajvResultActivity;
import com.velviria.lorneto.pass.view.ResizableImageView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oms.mmc.util.DebugConfig;
import oms.mmc.util.ReceiverUtil;

import app.lorneto.ui.JiajvAdapter;
import analysis.AnalysisHelper;
import app.lorneto.LorneToDirection;
import app.lorneto.LorneToHelper;
import app.lorneto.SwitchState;
import api.BaZhaiCallback;
import api.FengShuiApi;
import net.jalvovia.response.HttpResponse;
import degree.DegreeUtils;
import db.JiajvDataCache;
import app.plugin.route.PluginAppController;
import com.velviria.lorneto.lib_base.constants.AppConstants;
import imageloader.ImageLoader;

/**
 * One onClick serves every clickable view, telling them apart by comparing the clicked view with
 * the bound fields.
 */
public class JiajvResultFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private JiajvAdapter adapter;
    /**
     * Position of this page's room in the fixed order gate 0, balcony 1, wc 2, badroom 3,
     * restaurant 4, study 5, kitchen 6, hall 7. It is used as the index into the cached jinji
     * list, is passed to onLockClick, and plus one gives the page to jump to on an upward swipe.
     */
    private int currentIndex;
    private TextView scoreText;
    private ConstraintLayout huajieParentLayout;
    private ConstraintLayout huajieProductLayout;
    private TextView fortuneText;
    private TextView titleText;
    private TextView directionMeaning;
    private TextView huajieTitle;
    private TextView directionTitle;
    private TextView palaceTitle;
    private TextView positionMeaningText;
    private TextView palaceContent;
    private TextView directionMeaningContent;
    private TextView productName;
    private TextView productInfo;
    private TextView jinjiContent;
    private TextView huajieContent;
    private RecyclerView changjinList;
    private Button startPayButton;
    private TextView jinjiLabel;
    /**
     * Grid entries: initLockItems adds nine beans, and showChangJing removes the current room's
     * entry once before passing the list to the adapter.
     */
    private List<Object> items;
    /**
     * Eight direction keys in a fixed order; loadResult sends fixed slots of this list as the
     * direction for most room types.
     */
    private List<String> directionNames;
    /**
     * Points at the same list object as directionNames, so a change made through either name shows
     * through the other.
     */
    private List<String> directionSlots;
    private TextView lockTitle;
    private TextView headLockTitle;
    private TextView bodyLockTitle;
    private TextView footLockTitle;
    private TextView lockAnalysis;
    private TextView bodyLockHeading;
    private TextView lockOne;
    private TextView lockTwo;
    private TextView lockContent;
    private TextView headDesc;
    private TextView headSecondDesc;
    private Button changeDirectionButton;
    private TextView successNumber;
    private TextView successNumberTwo;
    private TextView successNumberThree;
    private ImageView productImage;
    private ImageView headImage;
    private LinearLayout adLayout;
    private LinearLayout blurCoverLayout;
    private LinearLayout lockLayout;
    private LinearLayout headLockLayout;
    private LinearLayout bodyLockLayout;
    private LinearLayout footLockLayout;
    private ImageView masterImage;
    /**
     * Value of the "type" argument. The branches match gate, balcony, wc, badroom, restaurant,
     * study, kitchen and hall; any other value passes through every chain unmatched.
     */
    private String lockType;
    private TextView discountText;
    private ResizableImageView masterTitleImage;

    private LinearLayout vipPayLayout;
    private LinearLayout payGroupLayout;
    private TextView analysisNowText;
    /**
     * Maps lockType keys to display names for updateLockTitles. Its keys are the lockType values,
     * not the grid bean names (for example "wc" here but "washroom" in items), and a key it lacks
     * gives null, which string concatenation prints as "null".
     */
    private HashMap<String, String> roomNameMap;
    /**
     * Direction passed into loadResult; the value "center" makes loadResult stop before the
     * network request.
     */
    private String positionKey;
    /**
     * Y position of the latest ACTION_DOWN, shared by the touch listeners of both scroll views.
     */
    private float touchStartY = 0.0F;
    /**
     * Set by the scroll listeners when the scrolled view shows its last pixel; a swipe jump is
     * only considered while it is true.
     */
    private boolean atBottom;
    /**
     * Stops a second onPageJump during one visit; setUserVisibleHint clears it again.
     */
    private boolean hasJumped;
    private JiajvResultListener listener;
    /**
     * Grid position of the entry showChangJing removed, so the grid click handler can map later
     * positions back to the full room order.
     */
    private int removedIndex;
    /**
     * Registered in onViewCreated and unregistered in onDestroyView.
     */
    private SyncOrderReceiver syncReceiver;


    /**
     * Host callbacks: onLockClick reports the change-direction button with the room index and
     * label, and onPageJump asks for the page at an index in the room order used by currentIndex.
     */
    public interface JiajvResultListener {
        void onLockClick(int currentIndex, String name);

        void onPageJump(int jumpIndex);
    }

    private TextView nextPagerText;
    private TextView nextPagerTwoText;
    private String lockName;
    private ImageView yiqiwenImage;

    /**
     * Index of the banner currently shown in JiajvDataCache.bannerList, kept in the "masterInfo"
     * preferences under "masterJiajvIndex" so it survives restarts.
     */
    private int masterIndex;
    private NestedScrollView lockScrollView;
    private NestedScrollView contentScrollView;
    /**
     * Door position sent to analyzeHouse; taken from the "doorPosition" argument or else from the
     * dress direction.
     */
    private String doorPosition;
    /**
     * Direction text kept by loadResult; fillChangJingInfo reads it for the gate's sit
     * description, and a true isShijing parameter restores it as the request direction.
     */
    private String directionValue;


    /**
     * Static accessors and setters through which the anonymous listeners below read and write the
     * fragment's touch, jump and index state.
     */
    static float getTouchStartY(JiajvResultFragment config) {
        return config.touchStartY;
    }

    static boolean isAtBottom(JiajvResultFragment config) {
        return config.atBottom;
    }

    static boolean hasJumpedOf(JiajvResultFragment config) {
        return config.hasJumped;
    }

    static JiajvResultListener getListener(JiajvResultFragment config) {
        return config.listener;
    }

    static int getRemovedIndex(JiajvResultFragment config) {
        return config.removedIndex;
    }

    static int getCurrentIndex(JiajvResultFragment config) {
        return config.currentIndex;
    }


    static void setLockChecker(JiajvResultFragment config, AnalysisHelper markChecker) {
        config.lockChecker = markChecker;
    }

    static void setTouchStartY(JiajvResultFragment config, float y) {
        config.touchStartY = y;
    }

    static void setAtBottom(JiajvResultFragment config, boolean atBottom) {
        config.atBottom = atBottom;
    }

    static void setHasJumped(JiajvResultFragment config, boolean hasJumped) {
        config.hasJumped = hasJumped;
    }


    /**
     * Unlock and VIP check used by refreshVisibility and loadResult; refreshVisibility creates it,
     * so it must run before loadResult dereferences it.
     */
    private AnalysisHelper lockChecker;

    /**
     * Shows the banner ad in adLayout, and does nothing once the fragment is no longer attached to
     * an activity.
     */
    private void loadAd() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            GMAdDataSourceManager.getInstance().showBannerAd(activity, adLayout);
        }
    }

    /**
     * Two-column grid: the decoration pads each cell 7.5dp toward the middle and 15dp below,
     * giving a 15dp gap between columns.
     */
    private void setupRecycler() {
        adapter = new JiajvAdapter();
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        changjinList.setLayoutManager(manager);
        changjinList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                // Even adapter positions are the left column and odd ones the right, so position 4
                // gets right padding and position 5 gets left padding.
                if (position % 2 == 0) {
                    // 左边
                    outRect.right = DensityUtils.dip2px(getActivity(), 7.5f);
                } else {
                    // 右边
                    outRect.left = DensityUtils.dip2px(getActivity(), 7.5f);
                }
                outRect.bottom = DensityUtils.dip2px(getActivity(), 15f);
            }
        });
        adapter.setViewType(1);
        changjinList.setAdapter(adapter);
    }

    /**
     * The jiajv_fangwei_desc array must have at least nine entries, or indexing throws. The name
     * keys given here ("door" through "master") are what the grid click listener compares against.
     */
    private void initLockItems() {
        String[] items = getActivity().getResources().getStringArray(R.array.jiajv_fangwei_desc);
        this.items.add(new JiajvLockBean(R.drawable.jiajv_circle_door, "door", getResources().getString(R.string.jiajv_door), items[0]));
        this.items.add(new JiajvLockBean(com.velviria.huangli.R.drawable.jiajv_circle_balcony, "balcony", getResources().getString(R.string.jiajv_balcony), items[1]));
        this.items.add(new JiajvLockBean(com.velviria.huangli.R.drawable.jiajv_circle_washroom, "washroom", getResources().getString(R.string.jiajv_washroom), items[2]));
        this.items.add(new JiajvLockBean(com.velviria.huangli.R.drawable.jiajv_circle_bedroom, "bedroom", getResources().getString(R.string.jiajv_bedroom), items[3]));
        this.items.add(new JiajvLockBean(com.velviria.huangli.R.drawable.jiajv_circle_restaurant, "restaurant", getResources().getString(R.string.jiajv_restuaurant), items[4]));
        this.items.add(new JiajvLockBean(com.velviria.huangli.R.drawable.jiajv_circle_studty, "study", getResources().getString(R.string.jiajv_study), items[5]));
        this.items.add(new JiajvLockBean(com.velviria.huangli.R.drawable.jiajv_circle_kitchen, "kitchen", getResources().getString(R.string.jiajv_kitchen), items[6]));
        this.items.add(new JiajvLockBean(com.velviria.huangli.R.drawable.jiajv_circle_sala, "sala", getResources().getString(R.string.jiajv_hall), items[7]));
        this.items.add(new JiajvLockBean(com.velviria.huangli.R.drawable.jiajv_circle_master, "master", "宅主", items[8]));

        // Keyed by the lockType values from the arguments, which differ from the bean names above
        // for the door, washroom, bedroom and hall.
        roomNameMap = new HashMap<>();
        roomNameMap.put("gate", getResources().getString(R.string.jiajv_door));
        roomNameMap.put("balcony", getResources().getString(R.string.jiajv_balcony));
        roomNameMap.put("wc", getResources().getString(R.string.jiajv_washroom));
        roomNameMap.put("badroom", getResources().getString(R.string.jiajv_bedroom));
        roomNameMap.put("restaurant", getResources().getString(R.string.jiajv_restuaurant));
        roomNameMap.put("study", getResources().getString(R.string.jiajv_study));
        roomNameMap.put("kitchen", getResources().getString(R.string.jiajv_kitchen));
        roomNameMap.put("hall", getResources().getString(R.string.jiajv_hall));

        directionNames = new ArrayList<>();
        directionNames.add("south");
        directionNames.add("east");
        directionNames.add("west");
        directionNames.add("north");
        directionNames.add("southeast");
        directionNames.add("southwest");
        directionNames.add("northeast");
        directionNames.add("northwest");
        // Shares the list with directionNames rather than copying it.
        directionSlots = directionNames;
    }

    /**
     * Needs the adapter created by setupRecycler and the views from bindViews, so it must run
     * after both.
     */
    private void bindListeners() {
        startPayButton.setOnClickListener(this);
        changeDirectionButton.setOnClickListener(this);
        lockLayout.setOnClickListener(this);
        headLockLayout.setOnClickListener(this);
        bodyLockLayout.setOnClickListener(this);
        footLockLayout.setOnClickListener(this);
        vipPayLayout.setOnClickListener(this);
        lockAnalysis.setOnClickListener(this);
        analysisNowText.setOnClickListener(this);
        yiqiwenImage.setOnClickListener(this);
        adapter.setListener(new JiajvAdapter.OnJiajvClickListener() {
            @Override
            public void onItemClick(int position, JiajvLockBean jiajvLockBean) {
                if (jiajvLockBean.getName().equals("door")) {

                } else if (jiajvLockBean.getName().equals("balcony")) {

                } else if (jiajvLockBean.getName().equals("washroom")) {

                } else if (jiajvLockBean.getName().equals("bedroom")) {

                } else if (jiajvLockBean.getName().equals("restaurant")) {


                } else if (jiajvLockBean.getName().equals("study")) {

                } else if (jiajvLockBean.getName().equals("kitchen")) {

                } else if (jiajvLockBean.getName().equals("sala")) {

                } else if (jiajvLockBean.getName().equals("master")) {

                }

                // With no listener attached, grid clicks do nothing, including a click on the
                // master entry.
                if (getListener(JiajvResultFragment.this) != null) {
                    // 宅主8 响应点击事件
                    if (position == 7) {
                        Intent intent = new Intent();
                        intent.setClassName(getActivity(), ZhaizhuListActivity.class.getName());
                        // The extra holds the lowercased direction name of the "dress" float from
                        // the arguments.
                        intent.putExtra("extra_oriente", LorneToDirection.directionName(getArguments().getFloat("dress")).toLowerCase());
                        startActivity(intent);

                        return;
                    }

                    // Positions at or after the removed entry move up by one to restore the full
                    // order; with removedIndex 2, a click at position 2 (the bedroom) jumps to
                    // page 3.
                    int jumpIndex = position >= getRemovedIndex(JiajvResultFragment.this) ? position + 1 : position;
                    getListener(JiajvResultFragment.this).onPageJump(jumpIndex);
                }
            }
        });
        lockScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // At the bottom when the visible bottom edge reaches the child's height, for
                // example scrollY 1200 plus height 800 against a child 2000 high.
                int bottom = v.getScrollY() + v.getHeight();
                if (bottom >= v.getChildAt(0).getHeight()) {
                    setAtBottom(JiajvResultFragment.this, true);
                } else {
                    setAtBottom(JiajvResultFragment.this, false);
                }
            }
        });
        lockScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The gesture's start point, against which later moves are measured.
                        setTouchStartY(JiajvResultFragment.this, event.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (isAtBottom(JiajvResultFragment.this)) {
                            // The finger must travel upward more than 150dp from the start point;
                            // at density 2 that is 300px, so moving from y 1000 to 650 (350px)
                            // jumps.
                            if (getTouchStartY(JiajvResultFragment.this) - event.getY() > DensityUtils.dip2px(getContext(), 150.0F)
                                    && !hasJumpedOf(JiajvResultFragment.this)) {
                                if (getListener(JiajvResultFragment.this) != null) {
                                    // The flag is set before the callback so that further MOVE
                                    // events in the same gesture cannot fire a second jump.
                                    setHasJumped(JiajvResultFragment.this, true);
                                    DebugConfig.log("日志", "跳转前的index为：" + getCurrentIndex(JiajvResultFragment.this));
                                    getListener(JiajvResultFragment.this).onPageJump(getCurrentIndex(JiajvResultFragment.this) + 1);
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                // Returning false lets the scroll view handle the touch itself, so scrolling keeps
                // working while this listener watches.
                return false;
            }
        });

        // Same swipe-to-next logic for the unlocked content view; both views write the same touch
        // and bottom fields.
        contentScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        setTouchStartY(JiajvResultFragment.this, event.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (isAtBottom(JiajvResultFragment.this)) {
                            if (getTouchStartY(JiajvResultFragment.this) - event.getY() > DensityUtils.dip2px(getContext(), 150.0F)
                                    && !hasJumpedOf(JiajvResultFragment.this)) {
                                if (getListener(JiajvResultFragment.this) != null) {
                                    setHasJumped(JiajvResultFragment.this, true);
                                    DebugConfig.log("日志", "跳转前的index为：" + getCurrentIndex(JiajvResultFragment.this));
                                    getListener(JiajvResultFragment.this).onPageJump(getCurrentIndex(JiajvResultFragment.this) + 1);
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                return false;
            }
        });
        contentScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int bottom = v.getScrollY() + v.getHeight();
                if (bottom >= v.getChildAt(0).getHeight()) {
                    setAtBottom(JiajvResultFragment.this, true);
                } else {
                    setAtBottom(JiajvResultFragment.this, false);
                }
            }
        });
    }

    /**
     * Every later step reads these fields, so this runs first in onViewCreated.
     */
    private void bindViews() {
        scoreText = rootView.findViewById(R.id.jiajvPinfen);
        fortuneText = rootView.findViewById(R.id.jiajvYunshi);
        titleText = rootView.findViewById(R.id.jiajvTitle);
        directionMeaning = rootView.findViewById(R.id.jiajvFanweiMean);
        huajieTitle = rootView.findViewById(R.id.jiajvHuajieTitle);
        directionTitle = rootView.findViewById(R.id.jiajvFanweiTitle);
        palaceTitle = rootView.findViewById(R.id.jiajvGongwieTitle);
        positionMeaningText = rootView.findViewById(R.id.jiajvPositionMean);
        palaceContent = rootView.findViewById(R.id.jiajvGongwieContent);
        directionMeaningContent = rootView.findViewById(R.id.jiajvFanweiMeanContent);
        productName = rootView.findViewById(R.id.jiajvProductName);
        productInfo = rootView.findViewById(R.id.jiajvProductInfo);
        jinjiContent = rootView.findViewById(R.id.jiajvJinjiContent);
        huajieContent = rootView.findViewById(R.id.jiajvHuajieContent);
        changjinList = rootView.findViewById(R.id.jiajvChangjin);
        jinjiLabel = rootView.findViewById(R.id.jiajvJinji);
        startPayButton = rootView.findViewById(R.id.jiajvStartPay);
        headImage = rootView.findViewById(R.id.jiajvHeadImg);
        changeDirectionButton = rootView.findViewById(R.id.jiajvChangeFanwei);
        productImage = rootView.findViewById(R.id.jiajvProductImg);
        adLayout = rootView.findViewById(R.id.jiajvAdL);
        blurCoverLayout = rootView.findViewById(R.id.jiajvMohuCover);
        huajieProductLayout = rootView.findViewById(R.id.jiajvHuajieProduct);
        lockLayout = rootView.findViewById(R.id.jiajvLock);
        huajieParentLayout = rootView.findViewById(R.id.huaJieParent);
        headLockLayout = rootView.findViewById(R.id.jiajvHeadLock);
        bodyLockLayout = rootView.findViewById(R.id.jiajvBodyLock);
        footLockLayout = rootView.findViewById(R.id.jiajvFootLock);
        masterImage = rootView.findViewById(R.id.jiajvMasterImgZero);
        lockTitle = rootView.findViewById(R.id.jiajvTitlelock);
        headLockTitle = rootView.findViewById(R.id.jiajvHeadLockTitle);
        bodyLockTitle = rootView.findViewById(R.id.jiajvBodyLockTitle);
        footLockTitle = rootView.findViewById(R.id.jiajvFootLockTitle);
        lockAnalysis = rootView.findViewById(R.id.jiajvLockAnalysis);
        bodyLockHeading = rootView.findViewById(R.id.jiajvBodyTitlelock);
        lockOne = rootView.findViewById(R.id.jiajvLockOne);
        lockTwo = rootView.findViewById(R.id.jiajvLockTwo);
        lockContent = rootView.findViewById(R.id.jiajvLockContent);
        headDesc = rootView.findViewById(R.id.jiajvHeadDesc);
        headSecondDesc = rootView.findViewById(R.id.jiajvHeadSecondDesc);
        successNumber = rootView.findViewById(R.id.jiajvSuccessNumber);
        successNumberTwo = rootView.findViewById(R.id.jiajvSuccessNumberTwo);
        successNumberThree = rootView.findViewById(R.id.jiajvSuccessNumberThree);
        discountText = rootView.findViewById(R.id.jiajvDisCount);
        masterTitleImage = rootView.findViewById(R.id.jiajvTitleLockMaster);
        vipPayLayout = rootView.findViewById(R.id.jiajvStartPayVip);
        payGroupLayout = rootView.findViewById(R.id.jiajvPayGroup);
        analysisNowText = rootView.findViewById(R.id.jiajvAnalysisNow);
        lockScrollView = rootView.findViewById(R.id.jiajvLockScroll);
        contentScrollView = rootView.findViewById(R.id.jiajvContentParent);
        nextPagerText = rootView.findViewById(R.id.nextPager);
        nextPagerTwoText = rootView.findViewById(R.id.nextPagerTwo);
        yiqiwenImage = rootView.findViewById(R.id.yiqiwenImg);
    }

    /**
     * Listens for the sync-order and login actions; each broadcast rebuilds lockChecker and reruns
     * refreshContent so the unlock state is picked up without reopening the page.
     */
    private void registerSyncReceiver() {
        syncReceiver = new SyncOrderReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.velviria.lorneto.pass.receiver.syncorder");
        filter.addAction("mmc.talvavan.login.action");
        ReceiverUtil.registerReceiver(getActivity(), syncReceiver, filter);
    }

    private float dressValue;
    private String dressDirection;


    /**
     * Reads the room display name for the "type" argument from roomNameMap, so initLockItems must
     * have run, and prefixes it to the locked-section labels.
     */
    public void updateLockTitles() {
        String type = getArguments().getString("type");
        String roomName = roomNameMap.get(type);
        DebugConfig.log("日志", type + "," + roomName);
        lockTitle.setText(roomName + getString(R.string.fslp_jiajv_result_tip21));
        headLockTitle.setText(roomName + getString(R.string.fslp_jiajv_result_tip22));
        bodyLockTitle.setText(roomName + getString(R.string.fslp_jiajv_result_tip23));
        footLockTitle.setText(roomName + getString(R.string.fslp_jiajv_result_tip24));
        bodyLockHeading.setText(roomName + getString(R.string.fslp_jiajv_result_tip25));
        lockAnalysis.setText(getString(R.string.fslp_jiajv_fenxi) + roomName + getString(R.string.fslp_jiajv_result_tip26));
        lockOne.setText(roomName + getString(R.string.fslp_jiajv_result_tip23));
        lockTwo.setText(roomName + getString(R.string.fslp_jiajv_result_tip27));
        lockContent.setText(roomName + getString(R.string.fslp_jiajv_result_tip28));
    }


    /**
     * Writes the analyzeHouse result into the views for the room in lockType. Each branch sets
     * currentIndex, fills the score and direction texts from the room's bean, sets the header
     * icon, drops the room from the grid list, and binds remedy and taboo text from JiajvDataCache
     * when that cache is loaded.
     */
    public void showChangJing(BaZhaiDetailData data) throws IllegalAccessException, NoSuchFieldException {
        BaZhaiDetailData.ChangJingBean.SameRoomBean gatebean;
        BaZhaiDetailData.ChangJingBean.SameRoomBean balconybean;
        BaZhaiDetailData.ChangJingBean.SameRoomBean washroombean;
        BaZhaiDetailData.ChangJingBean.SameRoomBean bedroombean;
        BaZhaiDetailData.ChangJingBean.SameRoomBean restaurantbean;
        BaZhaiDetailData.ChangJingBean.SameRoomBean studybean;
        BaZhaiDetailData.ChangJingBean.SameRoomBean kitchenbean;
        BaZhaiDetailData.ChangJingBean.SameRoomBean saloonbean;
        if ("gate".equals(lockType)) {
            currentIndex = 0;
            gatebean = data.getChangJingBean().getGatebean();
            // The fangxiang text is split on the full-width colon and the part after it is kept,
            // while the part inside parentheses becomes the direction. For a value shaped "A：B(C)"
            // the position is "B(C)" plus the tip16 suffix and the direction is "C". A value with
            // no colon or no parentheses throws an index exception.
            setPalaceTexts(getString(R.string.fslp_shijing_gate), gatebean.getGongWeiFenXiBean().getFangxiang().split("：")[1] + getString(R.string.fslp_jiajv_result_tip16), gatebean.getGongWeiFenXiBean().getFangxiang().substring(gatebean.getGongWeiFenXiBean().getFangxiang().indexOf("(") + 1, gatebean.getGongWeiFenXiBean().getFangxiang().indexOf(")")));
            headImage.setImageResource(R.drawable.jiajv_circle_door);
            // The size check makes the removal happen once, even though each broadcast-driven
            // refresh reaches this method again.
            if (items.size() == 9) {
                items.remove(0);
                removedIndex = 0;
            }
            fillChangJingInfo(gatebean, getString(R.string.fslp_shijing_gate));

            // Without the cached remedy data, only the texts filled from the response are shown.
            if (JiajvDataCache.jiajvBean != null) {
                bindHuajieDetail(JiajvDataCache.jiajvBean.getHuajie().get(0),
                        gatebean.getGongWeiFenXiBean().getGongwei(), JiajvDataCache.jiajvBean.getJinji().get(0).getText(), "gate");
                // Gate and balcony also get the lock-content sentence; here the part after the
                // colon is passed as the first argument and the room label as the second.
                setHuajieText(gatebean.getGongWeiFenXiBean().getFangxiang().split("：")[1],
                        getString(R.string.fslp_shijing_gate));
            }
        } else if ("balcony".equals(lockType)) {
            currentIndex = 1;
            balconybean = data.getChangJingBean().getBalconybean();
            fillChangJingInfo(balconybean, getString(R.string.fslp_shijing_balcony));
            setPalaceTexts(getString(R.string.fslp_shijing_balcony), balconybean.getGongWeiFenXiBean().getFangxiang().split("：")[1] + getString(R.string.fslp_jiajv_result_tip16), balconybean.getGongWeiFenXiBean().getFangxiang().substring(balconybean.getGongWeiFenXiBean().getFangxiang().indexOf("(") + 1, balconybean.getGongWeiFenXiBean().getFangxiang().indexOf(")")));
            headImage.setImageResource(com.velviria.huangli.R.drawable.jiajv_circle_balcony);
            if (items.size() == 9) {
                items.remove(1);
                removedIndex = 1;
            }

            if (JiajvDataCache.jiajvBean != null) {
                bindHuajieDetail(JiajvDataCache.jiajvBean.getHuajie().get(0),
                        balconybean.getGongWeiFenXiBean().getGongwei(),
                        JiajvDataCache.jiajvBean.getJinji().get(1).getText(),
                        "balcony");
                setHuajieText(balconybean.getGongWeiFenXiBean().getFangxiang().split("：")[1],
                        getString(R.string.fslp_shijing_balcony));
            }
        } else if ("wc".equals(lockType)) {
            currentIndex = 2;
            washroombean = data.getChangJingBean().getWashroombean();
            fillChangJingInfo(washroombean, getString(R.string.fslp_shijing_washroom));
            setPalaceTexts(getString(R.string.fslp_shijing_washroom), washroombean.getGongWeiFenXiBean().getFangxiang().split("：")[1] + getString(R.string.fslp_jiajv_result_tip16), washroombean.getGongWeiFenXiBean().getFangxiang().substring(washroombean.getGongWeiFenXiBean().getFangxiang().indexOf("(") + 1, washroombean.getGongWeiFenXiBean().getFangxiang().indexOf(")")));
            headImage.setImageResource(com.velviria.huangli.R.drawable.jiajv_circle_washroom);
            if (items.size() == 9) {
                items.remove(2);
                removedIndex = 2;
            }

            if (JiajvDataCache.jiajvBean != null) {
                bindHuajieDetail(JiajvDataCache.jiajvBean.getHuajie().get(0),
                        washroombean.getGongWeiFenXiBean().getGongwei(),
                        JiajvDataCache.jiajvBean.getJinji().get(2).getText(),
                        "wc");
            }
        } else if ("badroom".equals(lockType)) {
            currentIndex = 3;
            bedroombean = data.getChangJingBean().getBedroombean();
            fillChangJingInfo(bedroombean, getString(R.string.fslp_shijing_bedroom));
            setPalaceTexts(getString(R.string.fslp_shijing_bedroom), bedroombean.getGongWeiFenXiBean().getFangxiang().split("：")[1] + getString(R.string.fslp_jiajv_result_tip16), bedroombean.getGongWeiFenXiBean().getFangxiang().substring(bedroombean.getGongWeiFenXiBean().getFangxiang().indexOf("(") + 1, bedroombean.getGongWeiFenXiBean().getFangxiang().indexOf(")")));
            headImage.setImageResource(com.velviria.huangli.R.drawable.jiajv_circle_bedroom);
            if (items.size() == 9) {
                items.remove(3);
                removedIndex = 3;
            }

            if (JiajvDataCache.jiajvBean != null) {
                bindHuajieDetail(JiajvDataCache.jiajvBean.getHuajie().get(0),
                        bedroombean.getGongWeiFenXiBean().getGongwei(),
                        JiajvDataCache.jiajvBean.getJinji().get(3).getText(),
                        "bedroom");
            }
        } else if ("restaurant".equals(lockType)) {
            currentIndex = 4;
            restaurantbean = data.getChangJingBean().getRestaurantbean();
            fillChangJingInfo(restaurantbean, getString(R.string.fslp_shijing_restaurant));
            setPalaceTexts(getString(R.string.fslp_shijing_restaurant), restaurantbean.getGongWeiFenXiBean().getFangxiang().split("：")[1] + getString(R.string.fslp_jiajv_result_tip16), restaurantbean.getGongWeiFenXiBean().getFangxiang().substring(restaurantbean.getGongWeiFenXiBean().getFangxiang().indexOf("(") + 1, restaurantbean.getGongWeiFenXiBean().getFangxiang().indexOf(")")));
            headImage.setImageResource(com.velviria.huangli.R.drawable.jiajv_circle_restaurant);

            if (items.size() == 9) {
                items.remove(4);
                removedIndex = 4;
            }
            if (JiajvDataCache.jiajvBean != null) {
                bindHuajieDetail(JiajvDataCache.jiajvBean.getHuajie().get(0),
                        restaurantbean.getGongWeiFenXiBean().getGongwei(),
                        JiajvDataCache.jiajvBean.getJinji().get(4).getText(),
                        "restaurant");
            }
        } else if ("study".equals(lockType)) {
            currentIndex = 5;
            studybean = data.getChangJingBean().getStudybean();
            fillChangJingInfo(studybean, getString(R.string.fslp_shijing_study));
            setPalaceTexts(getString(R.string.fslp_shijing_study), studybean.getGongWeiFenXiBean().getFangxiang().split("：")[1] + getString(R.string.fslp_jiajv_result_tip16), studybean.getGongWeiFenXiBean().getFangxiang().substring(studybean.getGongWeiFenXiBean().getFangxiang().indexOf("(") + 1, studybean.getGongWeiFenXiBean().getFangxiang().indexOf(")")));
            headImage.setImageResource(com.velviria.huangli.R.drawable.jiajv_circle_studty);
            if (items.size() == 9) {
                items.remove(5);
                removedIndex = 5;
            }
            if (JiajvDataCache.jiajvBean != null) {
                bindHuajieDetail(JiajvDataCache.jiajvBean.getHuajie().get(0),
                        studybean.getGongWeiFenXiBean().getGongwei(),
                        JiajvDataCache.jiajvBean.getJinji().get(5).getText(),
                        "study");
            }
        } else if ("kitchen".equals(lockType)) {
            currentIndex = 6;
            kitchenbean = data.getChangJingBean().getKitchenbean();
            fillChangJingInfo(kitchenbean, getString(R.string.fslp_shijing_kitchen));
            setPalaceTexts(getString(R.string.fslp_shijing_kitchen), kitchenbean.getGongWeiFenXiBean().getFangxiang().split("：")[1] + getString(R.string.fslp_jiajv_result_tip16), kitchenbean.getGongWeiFenXiBean().getFangxiang().substring(kitchenbean.getGongWeiFenXiBean().getFangxiang().indexOf("(") + 1, kitchenbean.getGongWeiFenXiBean().getFangxiang().indexOf(")")));
            headImage.setImageResource(com.velviria.huangli.R.drawable.jiajv_circle_kitchen);
            if (items.size() == 9) {
                items.remove(6);
                removedIndex = 6;
            }
            if (JiajvDataCache.jiajvBean != null) {
                bindHuajieDetail(JiajvDataCache.jiajvBean.getHuajie().get(0),
                        kitchenbean.getGongWeiFenXiBean().getGongwei(),
                        JiajvDataCache.jiajvBean.getJinji().get(6).getText(),
                        "kitchen");
            }
        } else if ("hall".equals(lockType)) {
            currentIndex = 7;
            saloonbean = data.getChangJingBean().getSaloonbean();
            fillChangJingInfo(saloonbean, getString(R.string.fslp_shijing_saloon));
            setPalaceTexts(getString(R.string.fslp_shijing_saloon), saloonbean.getGongWeiFenXiBean().getFangxiang().split("：")[1] + getString(R.string.fslp_jiajv_result_tip16), saloonbean.getGongWeiFenXiBean().getFangxiang().substring(saloonbean.getGongWeiFenXiBean().getFangxiang().indexOf("(") + 1, saloonbean.getGongWeiFenXiBean().getFangxiang().indexOf(")")));
            headImage.setImageResource(com.velviria.huangli.R.drawable.jiajv_circle_sala);

            if (JiajvDataCache.jiajvBean != null) {
                bindHuajieDetail(JiajvDataCache.jiajvBean.getHuajie().get(0),
                        saloonbean.getGongWeiFenXiBean().getGongwei(),
                        JiajvDataCache.jiajvBean.getJinji().get(7).getText(),
                        "hall");
            }
            if (items.size() == 9) {
                items.remove(7);
                removedIndex = 7;
            }
        }
        // Hands the list with the current room removed to the grid.
        adapter.setItems(items);
    }

    /**
     * Must be set for grid clicks, swipe jumps and the change-direction button to reach the host.
     */
    public void setListener(JiajvResultListener listener) {
        this.listener = listener;
    }

    /**
     * Fills the room headings; position keeps the text after its first "(" with every ")" removed,
     * so "B(C)" plus the suffix becomes "C" plus the suffix.
     */
    public void setPalaceTexts(String room, String position, String direction) {
        directionMeaning.setText(room + getString(R.string.fslp_jiajv_result_tip16));
        palaceTitle.setText(position.substring(position.indexOf("(") + 1).replaceAll("\\)", ""));
        huajieTitle.setText(room + "在" + direction + getString(R.string.fslp_jiajv_result_tip19));
        jinjiLabel.setText(room + getString(R.string.fslp_jiajv_result_tip20));
        titleText.setText(room + getString(R.string.fslp_fenxi_dp_xiangjie));
    }

    /**
     * Keeps only the text inside the parentheses when present, then picks the tip17 ending when
     * that text contains any of the seven listed keywords and the tip18 ending otherwise.
     */
    public void setHuajieText(String room, String direction) {
        if (room.contains("(")) {
            room = room.substring(room.indexOf("(") + 1, room.indexOf(")"));
        }
        if (room.contains("延年") || room.contains("伏位") || room.contains("天医位") || room.contains("生气位") || room.contains("文昌") || room.contains("财运") || room.contains("桃花")) {
            lockContent.setText(direction + "在" + room + getString(R.string.fslp_jiajv_result_tip17));
        } else {
            lockContent.setText(direction + "在" + room + getString(R.string.fslp_jiajv_result_tip18));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_jiajv_result, container, false);
        return rootView;
    }

    /**
     * 记得要销毁广播
     */
    @Override
    public void onDestroyView() {
        // The receiver was registered with ReceiverUtil on the activity; an exception here, such
        // as one for a receiver that is not registered, is logged and the teardown goes on.
        super.onDestroyView();
        try {
            getActivity().unregisterReceiver(syncReceiver);
        } catch (Exception e) {
            DebugConfig.log("日志", "错误日志:" + e.getLocalizedMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        hasJumped = false;
        atBottom = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads the saved banner index so the image matches the banner that the next click on it
        // opens.
        masterIndex = getActivity().getSharedPreferences("masterInfo", Context.MODE_PRIVATE).getInt("masterJiajvIndex", 0);
        if (JiajvDataCache.bannerList == null || JiajvDataCache.bannerList.size() == 0) {
            yiqiwenImage.setVisibility(View.GONE);
        } else {
            if (yiqiwenImage != null)
                Glide.with(getActivity()).load(JiajvDataCache.bannerList.get(masterIndex).getImg()).into(yiqiwenImage);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dressValue = getArguments().getFloat("dress");
        dressDirection = DegreeUtils.toDirection(dressValue);
        lockType = getArguments().getString("type");
        items = new ArrayList<>();
        bindViews();
        loadAd();
        registerSyncReceiver();
        setupRecycler();
        bindListeners();
        initLockItems();
        refreshContent();
    }

    /**
     * Chooses the layout: when none of isUnlocked, isVip or isVip2 holds, the blurred cover and
     * pay group are shown and the content scroll view is hidden; otherwise the reverse. It then
     * refreshes the lock titles.
     */
    public void refreshVisibility() {
        lockChecker = new AnalysisHelper(getContext());
        // 只要有一个是VIP用户都不需要其他商品的分析
        if (!lockChecker.isUnlocked() && !lockChecker.isVip() && !LorneToHelper.isVip2()) {
            masterImage.setVisibility(View.GONE);
            startPayButton.setVisibility(View.VISIBLE);
            lockLayout.setVisibility(View.GONE);
            lockContent.setVisibility(View.GONE);
            huajieParentLayout.setVisibility(View.VISIBLE);
            blurCoverLayout.setVisibility(View.VISIBLE);
            masterTitleImage.setVisibility(View.VISIBLE);
            payGroupLayout.setVisibility(View.VISIBLE);
            contentScrollView.setVisibility(View.GONE);
            // In the locked state the gate and balcony swap the remedy section for the master
            // image and lock layout.
            if (lockType.equals("gate") || lockType.equals("balcony")) {
                huajieParentLayout.setVisibility(View.GONE);
                masterImage.setVisibility(View.VISIBLE);
                lockLayout.setVisibility(View.VISIBLE);
                lockContent.setVisibility(View.VISIBLE);
            }
        } else {
            startPayButton.setVisibility(View.GONE);
            lockLayout.setVisibility(View.GONE);
            masterImage.setVisibility(View.GONE);
            lockContent.setVisibility(View.GONE);
            huajieParentLayout.setVisibility(View.VISIBLE);
            blurCoverLayout.setVisibility(View.GONE);
            masterTitleImage.setVisibility(View.GONE);
            payGroupLayout.setVisibility(View.GONE);
            contentScrollView.setVisibility(View.VISIBLE);
        }
        updateLockTitles();
    }

    /**
     * Reads the score, direction and palace texts for one room from its bean. The bean must be a
     * RoomBean instance, because field.get on any other type throws. Reflection failures go
     * through rethrow unchanged, and exceptions reach the caller in onSuccess.
     */
    public <T> void fillChangJingInfo(T t, String room) {
        try {
            lockName = room;
            // The field is looked up on RoomBean, which declares it for every room's bean.
            Field field = BaZhaiDetailData.ChangJingBean.RoomBean.class.getDeclaredField("changJingFenXiBeanList");
            field.setAccessible(true);
            List<BaZhaiDetailData.ChangJingBean.ChangJingFenXiBean> fenxiBeanList = (List<BaZhaiDetailData.ChangJingBean.ChangJingFenXiBean>) field.get(t);
            // The score is the text after the full-width colon in the first line of the first
            // analysis block.
            String score = fenxiBeanList.get(0).getDecList().get(0);
            scoreText.setText(room + getString(R.string.fslp_jiajv_result_tip30) + score.split("：")[1]);

            Field gongweiField = BaZhaiDetailData.ChangJingBean.RoomBean.class.getDeclaredField("gongWeiFenXiBean");
            gongweiField.setAccessible(true);
            BaZhaiDetailData.ChangJingBean.GongWeiFenXiBean gongWeiFenXiBean = (BaZhaiDetailData.ChangJingBean.GongWeiFenXiBean) gongweiField.get(t);
            // For "A：B(C)" the title becomes the room, the literal label, "A", a dash and "C"; a
            // value without "(" is shown as it is.
            if (gongWeiFenXiBean.getFangxiang().contains("(")) {
                directionTitle.setText(
                        room + "方位：" +
                                gongWeiFenXiBean.getFangxiang().split("：")[0]
                                + "-" +
                                gongWeiFenXiBean.getFangxiang().substring(gongWeiFenXiBean.getFangxiang().indexOf("(") + 1, gongWeiFenXiBean.getFangxiang().indexOf(")"))
                );
            } else {
                directionTitle.setText(gongWeiFenXiBean.getFangxiang());
            }

            if (room.equals(getString(R.string.fslp_shijing_gate))) {
                positionMeaningText.setText(getString(R.string.fslp_jiajv_result_tip31) + LorneToDirection.getSitDescription(directionValue) + getString(R.string.fslp_jiajv_result_tip32) + fenxiBeanList.get(2).getDecList().get(1));
            } else {
                positionMeaningText.setText(fenxiBeanList.get(2).getDecList().get(1));
            }
            directionMeaningContent.setText(fenxiBeanList.get(1).getDecList().get(0));
            palaceContent.setText(fenxiBeanList.get(2).getDecList().get(0));

        } catch (Throwable throwable) {
            // rethrow never returns; the throw keyword only tells the compiler that this path ends
            // here.
            throw rethrow(throwable);
        }
    }

    /**
     * A missing argument bundle counts as false.
     */
    public boolean isShijing() {
        Bundle args = getArguments();
        if (args == null) {
            return false;
        }
        return args.getBoolean("isShijing", false);
    }

    /**
     * Fills the fixed texts for the room and chooses the door position and direction to send. It
     * stops early for the "center" position or, except for gate and balcony, when the content is
     * locked; otherwise it requests the analysis, which continues in showChangJing.
     */
    public void loadResult(String doorPosition, String direction, boolean isShijing) throws IllegalAccessException, NoSuchFieldException {
        this.doorPosition = doorPosition;
        this.directionValue = direction;
        positionKey = direction;

        // These defaults stay in place until showChangJing replaces them with the response.
        directionTitle.setText(R.string.fslp_jiajv_zhonggong_jieshi);
        palaceTitle.setText(R.string.fslp_jiajv_zhonggong_jieshi2);
        huajieTitle.setVisibility(View.GONE);
        huajieContent.setVisibility(View.GONE);

        // Wc gets its own fortune text in its branch; kitchen and any unmatched type keep the text
        // from the layout.
        if ("gate".equals(this.lockType) || "balcony".equals(this.lockType) || "badroom".equals(this.lockType)
                || "restaurant".equals(this.lockType) || "study".equals(this.lockType) || "hall".equals(this.lockType)) {
            fortuneText.setText(getResources().getString(R.string.jiajv_meaning_middle));
        }
        if ("gate".equals(this.lockType)) {
            currentIndex = 0;
            positionMeaningText.setText(getResources().getString(R.string.zhonggong_gate));
            if (JiajvDataCache.jiajvBean != null) {
                bindHuajieDetail(JiajvDataCache.jiajvBean.getHuajie().get(0),
                        "",
                        JiajvDataCache.jiajvBean.getJinji().get(0).getText(),
                        "gate");
            }
            // The gate keeps the direction parameter as received, while the other rooms below
            // replace it with a fixed slot.
            changeDirectionButton.setVisibility(View.GONE);

            scoreText.setText(getResources().getString(R.string.jiajv_pingfeng_gate));
        } else if ("balcony".equals(this.lockType)) {
            currentIndex = 1;
            positionMeaningText.setText(getResources().getString(R.string.zhonggong_balcony));
            if (JiajvDataCache.jiajvBean != null) {
                bindHuajieDetail(JiajvDataCache.jiajvBean.getHuajie().get(0),
                        "",
                        JiajvDataCache.jiajvBean.getJinji().get(currentIndex).getText(),
                        "balcony");
            }

            // Slot 0 is "south"; the other branches take slots 2 to 6, and wc takes slot 1.
            direction = directionSlots.get(0);
            scoreText.setText(getResources().getString(R.string.jiajv_pingfeng_balcony));

        } else if (!"wc".equals(this.lockType)) {
            if ("badroom".equals(this.lockType)) {
                currentIndex = 3;
                positionMeaningText.setText(getResources().getString(R.string.zhonggong_bedroom));
                if (JiajvDataCache.jiajvBean != null) {
                    bindHuajieDetail(JiajvDataCache.jiajvBean.getHuajie().get(0),
                            "",
                            JiajvDataCache.jiajvBean.getJinji().get(currentIndex).getText(),
                            "bedroom");
                }

                direction = directionSlots.get(2);
                scoreText.setText(getResources().getString(R.string.jiajv_pingfeng_bedroom));
                headDesc.setText(getResources().getString(R.string.jiajv_lock_head_bedroom));
                headSecondDesc.setText(getResources().getString(R.string.jiajv_lock_head_sub_bedroom));
            } else if ("restaurant".equals(this.lockType)) {
                currentIndex = 4;
                positionMeaningText.setText(getResources().getString(R.string.zhonggong_resturanat));
                if (JiajvDataCache.jiajvBean != null) {
                    bindHuajieDetail(JiajvDataCache.jiajvBean.getHuajie().get(0),
                            "",
                            JiajvDataCache.jiajvBean.getJinji().get(currentIndex).getText(),
                            "restaurant");
                }

                direction = directionSlots.get(3);
                headDesc.setText(getResources().getString(R.string.jiajv_lock_head_restaurant));
                headSecondDesc.setText(R.string.jiajv_lock_head_sub_restaurant);

            } else if ("study".equals(this.lockType)) {
                currentIndex = 5;
                positionMeaningText.setText(getResources().getString(R.string.zhonggong_study));
                if (JiajvDataCache.jiajvBean != null) {
                    bindHuajieDetail(JiajvDataCache.jiajvBean.getHuajie().get(0),
                            "",
                            JiajvDataCache.jiajvBean.getJinji().get(currentIndex).getText(),
                            "study");
                }

                direction = directionSlots.get(4);
                scoreText.setText(getResources().getString(R.string.jiajv_pingfeng_stydy));
                headDesc.setText(getResources().getString(R.string.jiajv_lock_head_study));
                headSecondDesc.setText(getResources().getString(R.string.jiajv_lock_head_sub_study));
            } else if ("kitchen".equals(this.lockType)) {

                currentIndex = 6;
                positionMeaningText.setText(getResources().getString(R.string.zhonggong_kitcheng));
                scoreText.setText(getResources().getString(R.string.jiajv_pingfeng_kitchen));
                if (JiajvDataCache.jiajvBean != null) {
                    bindHuajieDetail(JiajvDataCache.jiajvBean.getHuajie().get(0),
                            "",
                            JiajvDataCache.jiajvBean.getJinji().get(currentIndex).getText(),
                            "kitchen");
                }
                direction = directionSlots.get(5);
                headDesc.setText(getResources().getString(R.string.jiajv_lock_head_kitchen));
                headSecondDesc.setText(getResources().getString(R.string.jiajv_lock_head_sub_kitchen));
            } else if ("hall".equals(this.lockType)) {
                currentIndex = 7;
                positionMeaningText.setText(getResources().getString(R.string.zhonggong_hall));
                if (JiajvDataCache.jiajvBean != null) {
                    bindHuajieDetail(JiajvDataCache.jiajvBean.getHuajie().get(0),
                            "",
                            JiajvDataCache.jiajvBean.getJinji().get(currentIndex).getText(),
                            "hall");
                }
                direction = directionSlots.get(6);

                headDesc.setText(getResources().getString(R.string.jiajv_lock_head_hall));
                headSecondDesc.setText(getResources().getString(R.string.jiajv_lock_head_sub_hall));
                // Hall is index 7, the last room page, so the next-page hints are hidden.
                nextPagerText.setVisibility(View.GONE);
                nextPagerTwoText.setVisibility(View.GONE);
            }
        } else {
            currentIndex = 2;
            fortuneText.setText(getResources().getString(R.string.jiajv_meaning_bad));
            positionMeaningText.setText(getResources().getString(R.string.zhonggong_wc));
            if (JiajvDataCache.jiajvBean != null) {
                bindHuajieDetail(JiajvDataCache.jiajvBean.getHuajie().get(0),
                        "",
                        JiajvDataCache.jiajvBean.getJinji().get(currentIndex).getText(),
                        "wc");
            }

            direction = directionSlots.get(1);
            scoreText.setText(getResources().getString(R.string.jiajv_pingfeng_washroom));
            headDesc.setText(getResources().getString(R.string.jiajv_lock_head_washroom));
            headSecondDesc.setText(getResources().getString(R.string.jiajv_lock_head_sub_washroom));
        }
        palaceContent.setText(getResources().getString(R.string.zhonggong_jieshi));
        // 视觉评分那里单独设置
        if (isShijing()) {
            direction = DegreeUtils.toDirection(getArguments().getFloat("dress"));
            doorPosition = getArguments().getString("doorPosition").toLowerCase();
        }
        // The parameter is applied last and restores directionValue; refreshContent always passes
        // false.
        if (isShijing) {
            direction = directionValue;
        }
        // For the center position the remedy product is hidden and no request is made.
        if (positionKey.equals("center")) {
            huajieProductLayout.setVisibility(View.GONE);
            return;
        }
        huajieTitle.setVisibility(View.VISIBLE);
        huajieContent.setVisibility(View.VISIBLE);
        // Gate and balcony always continue to the request.
        if (!"gate".equals(lockType) && !"balcony".equals(lockType)) {
            // 不是大门和阳台时的处理方式
            if (lockChecker.isUnlocked() || lockChecker.isVip() || SwitchState.getInstance().getEnabled() || LorneToHelper.isVip2()) {
                blurCoverLayout.setVisibility(View.GONE);
                startPayButton.setVisibility(View.GONE);
                contentScrollView.setVisibility(View.VISIBLE);
            } else {
                blurCoverLayout.setVisibility(View.VISIBLE);
                startPayButton.setVisibility(View.VISIBLE);
                contentScrollView.setVisibility(View.GONE);
                // Returning here skips the network request while the content is locked.
                return;
            }

        } else {
            blurCoverLayout.setVisibility(View.GONE);
            contentScrollView.setVisibility(View.VISIBLE);
        }


        // The success callback hands the body to showChangJing, and any exception from parsing or
        // reflection is caught and printed.
        FengShuiApi.analyzeHouse(doorPosition, direction, new BaZhaiCallback<BaZhaiDetailData>() {
            @Override
            public void onSuccess(HttpResponse<BaZhaiDetailData> response) {
                BaZhaiDetailData data = response.body();
                try {
                    showChangJing(data);
                } catch (Exception e) {
                    e.printStackTrace();
                    new StringBuilder().append("reason:").append(e.getLocalizedMessage());
                }
            }

            @Override
            public void onError(HttpResponse<BaZhaiDetailData> response) {
                super.onError(response);
            }

            @Override
            public void onCacheSuccess(HttpResponse<BaZhaiDetailData> response) {
                super.onCacheSuccess(response);
                // Cached responses take the same path as fresh ones, so cached data fills the
                // views the same way.
                onSuccess(response);
            }
        });
    }

    /**
     * Reruns the whole layout: visibility first, which also creates lockChecker for loadResult,
     * then the room content, then the highlighted counter and price texts.
     */
    public void refreshContent() {
        refreshVisibility();
        // Without a "doorPosition" argument, the dress direction stands in for both the door
        // position and the direction.
        if (getArguments().getString("doorPosition") != null) {
            try {
                doorPosition = getArguments().getString("doorPosition");
                directionValue = dressDirection;
                loadResult(doorPosition, directionValue, false);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
                new StringBuilder().append("reason:").append(e.getLocalizedMessage());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                new StringBuilder().append("reason:").append(e.getLocalizedMessage());
            }
        } else {
            try {
                doorPosition = dressDirection;
                directionValue = dressDirection;
                loadResult(dressDirection, doorPosition, false);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
                new StringBuilder().append("reaspn:").append(e.getLocalizedMessage());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                new StringBuilder().append("reaspn:").append(e.getLocalizedMessage());
            }
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(successNumber.getText());
        // Colors characters 3 through 8 (the end index 9 is exclusive), so the layout text must
        // have at least nine characters or setSpan throws.
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.fslp_statusbar_color)), 3, 9, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        String disCount = discountText.getText().toString();
        String price = LorneToHelper.getPriceString("jiajv_price");
        if (price != null && !price.isEmpty()) {
            // Replaces the escaped literal price in the label with the configured "jiajv_price"
            // text; with no configured price the label is left as laid out.
            disCount = disCount.replaceAll("\u00a564", price);
            discountText.setText(disCount);
        }
        SpannableStringBuilder disCountBuilder = new SpannableStringBuilder(discountText.getText());
        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
        ForegroundColorSpan priceSpan = new ForegroundColorSpan(getResources().getColor(R.color.fslp_statusbar_color));
        // The first seven characters get the strikethrough.
        disCountBuilder.setSpan(strikethroughSpan, 0, 7, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        if (price != null && !price.isEmpty()) {
            // The colored span starts at the last occurrence of the escaped character and covers
            // price.length() characters.
            disCountBuilder.setSpan(priceSpan, discountText.getText().toString().lastIndexOf("\u00a5"), discountText.getText().toString().lastIndexOf("\u00a5") + price.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            // Without a configured price, the fixed range 13 to 16 is colored, which depends on
            // the layout's default text.
            disCountBuilder.setSpan(priceSpan, 13, 16, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        discountText.setText(disCountBuilder);

        successNumber.setText(builder);
        successNumberTwo.setText(builder);
        successNumberThree.setText(builder);
    }

    public void scrollToTop() {
        // Called before onViewCreated the views are still null, so this returns without scrolling.
        if (lockScrollView == null) {
            return;
        }
        lockScrollView.scrollTo(0, 0);
        contentScrollView.scrollTo(0, 0);
    }

    /**
     * Turning the switch on makes loadResult treat the content as open, so the refresh shows it
     * and requests the data.
     */
    public void unlockAndRefresh() {
        SwitchState.getInstance().setEnabled(true);
        refreshContent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // 通过反射读取化解产品的描述、名称、图片与寓意
    public <T> void bindHuajieDetail(Object huajie, String room, String jinji, String direction) throws IllegalAccessException, NoSuchFieldException {
        // loadResult passes an empty room, so its calls only set the taboo text; showChangJing
        // later passes the real gongwei and fills the product.
        if (!room.isEmpty()) {
            String desc = "";
            String name = "";
            String img = "";
            String subDesc = "";
            String meaning = "";

            Field field = huajie.getClass().getDeclaredField(direction);
            field.setAccessible(true);
            Object roomBean = field.get(huajie);

            Field sectionField = roomBean.getClass().getDeclaredField(room);
            sectionField.setAccessible(true);
            Object descBean = sectionField.get(roomBean);

            Field descField = descBean.getClass().getDeclaredField("desc");
            descField.setAccessible(true);
            desc = (String) descField.get(descBean);

            Field nameField = descBean.getClass().getDeclaredField("name");
            nameField.setAccessible(true);
            name = (String) nameField.get(descBean);

            Field subDescField = descBean.getClass().getDeclaredField("subDesc");
            subDescField.setAccessible(true);
            subDesc = (String) subDescField.get(descBean);

            Field imgField = descBean.getClass().getDeclaredField("img");
            imgField.setAccessible(true);
            img = (String) imgField.get(descBean);

            Field meaningField = descBean.getClass().getDeclaredField("meaning");
            meaningField.setAccessible(true);
            meaning = (String) meaningField.get(descBean);

            ImageLoader.getInstance().displayImage(getActivity(), img, productImage, R.drawable.fslp_loadimage_error);
            huajieContent.setText(desc);
            productName.setText(name);
            productInfo.setText(subDesc);
            fortuneText.setText(getString(R.string.fslp_jiajv_result_tip29) + meaning);
        }
        // Set whether or not the product was filled.
        jinjiContent.setText(jinji);

    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity;
        if (v == startPayButton) {
            activity = getActivity();
            if (!(activity instanceof JiajvResultActivity)) {
                return;
            }
        } else if (v == changeDirectionButton) {
            if (listener != null) {
                listener.onLockClick(currentIndex, lockName);
            }
            return;
        } else if (v == lockLayout) {
            activity = getActivity();
            if (!(activity instanceof JiajvResultActivity)) {
                return;
            }
        } else if (v == headLockLayout || v == bodyLockLayout || v == footLockLayout
                || v == lockAnalysis || v == analysisNowText) {
            FragmentActivity activity1 = getActivity();
            if (activity1 instanceof JiajvResultActivity) {
                ((JiajvResultActivity) activity1).requestRewardAd(this);
            }
            CommonUtils.sendEvent(getActivity(), "jiajufengshui_fenxi");
            return;
        } else if (v == vipPayLayout) {
            // Sends the VIP event, then opens the VIP module.
            CommonUtils.sendEvent(getActivity().getApplicationContext(), "jiajufengshuivip_neirong");
            PluginAppController.getInstance().openModule(getContext(), AppConstants.MODULE_VIP, "");
            return;
        } else if (v == yiqiwenImage) {
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("masterInfo", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Opens the current banner's link, then moves to the next banner and saves its index
            // for onResume.
            PluginAppController.getInstance().openUrl(getActivity(), JiajvDataCache.bannerList.get(masterIndex).getContent());
            // The index wraps to zero after the last banner; with three banners, index 2 goes to
            // 0.
            if (masterIndex + 1 >= JiajvDataCache.bannerList.size()) {
                masterIndex = 0;
            } else {
                masterIndex = masterIndex + 1;
            }
            editor.putInt("masterJiajvIndex", masterIndex);
            editor.apply();
            if ("gate".equals(lockType)) {

            } else if ("balcony".equals(lockType)) {

            } else if ("wc".equals(lockType)) {

            } else if ("badroom".equals(lockType)) {

            } else if ("restaurant".equals(lockType)) {

            } else if ("study".equals(lockType)) {

            } else if ("kitchen".equals(lockType)) {

            } else if ("hall".equals(lockType)) {


            }
            return;
        } else {
            return;
        }
        ((JiajvResultActivity) activity).requestRewardAd(this);
    }

    // 将受检异常原样抛出，调用方无需声明
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // The cast is erased at runtime, so the original checked exception is thrown unchanged. At
        // a call site T is inferred as RuntimeException, so no throws clause is needed there.
        throw (T) throwable;
    }

    /**
     * Runs on the main thread for the sync-order and login actions registered in
     * registerSyncReceiver.
     */
    private class SyncOrderReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A new checker picks up an unlock or VIP state that changed after the last check.
            lockChecker = new AnalysisHelper(getActivity());
            refreshContent();
        }
    }

}
