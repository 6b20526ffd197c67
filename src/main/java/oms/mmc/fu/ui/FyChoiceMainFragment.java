/*
 * Shows a tabbed list of amulet groups. Picking a tab runs animateTab: it plays a hide animation
 * on the list, swaps the adapter to the chosen group when that animation ends, then plays a show
 * animation. Group data comes from the shared AmuletCatalog, either read directly in applyFuList
 * or pushed through onFuDataLoaded, which reposts the work to the main thread. onViewCreated must
 * run first, because it creates the list, adapter, animations and catalog reference that the
 * lifecycle methods and callbacks use. It also reads the starting tab from the launching intent
 * and registers a login receiver. Each finished show animation sets guideReady, which lets
 * onSingleEntry queue one highlight guide.
 */
package oms.mmc.fu.ui;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;

import guide.GuideHelper;
import guide.GuideListener;

import java.util.List;

import amulet.AmuletCatalog;
import amulet.AmuletCatalogListener;

import adapter.DefaultFactoryAdapter;

import anim.AnimationListenerAdapter;

import oms.mmc.fu.R;
import oms.mmc.fu.module.bean.LingFu;
import oms.mmc.fu.ui.creator.DadeFuyunItemsCreator;
import oms.mmc.fu.ui.dialog.IntroductionDialog;
import oms.mmc.fu.utils.AnalyticsEvents;
import oms.mmc.fu.utils.AmuletSyncManager;
import oms.mmc.fu.utils.FuCache;
import oms.mmc.fu.utils.FuNavigator;
import oms.mmc.fu.utils.FuPrefs;
import oms.mmc.fu.utils.PageTracker;
import oms.mmc.fu.utils.UserLabelSyncTask;
import oms.mmc.fu.view.DadeTopLayout;
import oms.mmc.fu.view.FyTitleView;
import oms.mmc.lib_highlight.HighLightView;
import oms.mmc.util.ReceiverUtil;
import oms.mmc.util.ViewUtils;

import page.PageConfig;

import account.UserSession;

import app.base.BaseFragment;

/**
 * Shows amulet groups one tab at a time. It listens to the shared AmuletCatalog only between
 * onResume and onPause.
 */
public class FyChoiceMainFragment extends app.base.BaseFragment
        implements DadeFuyunItemsCreator.OnItemActionListener, View.OnClickListener,
        AmuletCatalogListener, GuideListener {
    // 显示所有的灵符
    private ListView listView = null;
    // 数据适配器
    private DefaultFactoryAdapter<DadeFuyunItemsCreator.DalroZaWrapper> adapter = null;
    // 当前的灵符信息列表
    private List<List<DadeFuyunItemsCreator.DalroZaWrapper>> currentFuGroups = null;
    /**
     * Assigned in onViewCreated. onResume and onPause dereference it, so both rely on the view
     * having been created.
     */
    private AmuletCatalog fuDataManager = null;
    private DadeTopLayout topLayout = null;
    /**
     * setFillAfter keeps the list hidden after this animation. The listeners on both animations
     * are replaced on every animateTab call, so only the latest tab position is applied.
     */
    private AnimationSet hideAnimation = null;
    private AnimationSet showAnimation = null;
    /**
     * Zero-based tab index. It starts as the intent's ext_data minus 1, so the default of 5 gives
     * 4 and an ext_data of 0 gives -1.
     */
    private int currentSelected = 0;
    private PageTracker fuDataHelper;
    private View redPointView;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A returned intent with ext_flag set replays the current tab with an animation rather
        // than reselecting it through the tab bar.
        if(data != null && data.getBooleanExtra("ext_flag", false)){
            refreshFuList(false);
        }
    }

    /**
     * 清灵吧点击回调
     */
    @Override
    public void onQingClick(View v, LingFu fu) {
        FuNavigator.openQingLing(getActivity(), fu.getType(), fu.getId());
        MobclickAgent.onEvent(getActivity(), "UFE_dade_6",  fu.fuName);
    }

    @Override
    public void onPause() {
        fuDataManager.removeListener(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        fuDataManager.addListener(this);
        super.onResume();

        // The intro dialog appears only while the fragment is actually visible. It shows once: the
        // preference flag keyed "2021" is cleared right after it is shown.
        if (isAdded() && !isHidden() && getUserVisibleHint()) {
            if (FuPrefs.getFlag(getActivity(), "2021")) {
                showIntroDialog(0);
                FuPrefs.setFlag(getActivity(), "2021", false);
            }
        }
    }

    /**
     * Started after every show animation ends, and only when FuPrefs reports the device online.
     */
    private void loadFuDataIfOnline() {
        if(FuPrefs.isOnline(getActivity().getApplicationContext())) {
            new UserLabelSyncTask(getActivity().getApplicationContext(), 1).execute();
        }
    }

    private void clickTopLayoutItem() {
        // Passes the tab bar's ninth child (index 8) to its click handler, as if the user had
        // tapped it.
        topLayout.onClick(topLayout.getChildAt(8));
    }

    private void showIntroDialog(int index) {
        IntroductionDialog dialog = IntroductionDialog.newInstance(index);
        // When the dialog's listener fires, it calls clickTopLayoutItem. The index is 0 from
        // onResume and 7 from the guide tip.
        dialog.setListener(() -> clickTopLayoutItem());
        dialog.show(getChildFragmentManager());
    }

    /**
     * Set true when a show animation ends and reset after a guide is queued, so each list reveal
     * allows at most one guide.
     */
    private boolean guideReady = false;

    private void animateTab(final int pos, final boolean scrollToTop) {
        AnalyticsEvents.logDaDeCategoryClick(getActivity().getApplicationContext(), pos);
        showAnimation.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                guideReady = true;
                loadFuDataIfOnline();
            }
        });
        hideAnimation.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                int positionTmp = pos;
                // A negative position, as when ext_data was 0, only replays the show animation and
                // leaves the adapter's items unchanged.
                if (pos < 0) {
                    listView.startAnimation(showAnimation);
                    return;
                }
                if (currentFuGroups != null) {
                    // Positions 4 and 6 read each other's group: tab 4 shows
                    // currentFuGroups.get(6) and tab 6 shows get(4). Every other position reads
                    // its own index.
                    if (pos == 4) {
                        positionTmp = 6;
                    } else if (pos == 6) {
                        positionTmp = 4;
                    }
                    List<DadeFuyunItemsCreator.DalroZaWrapper> fuWrappers = currentFuGroups.get(positionTmp);
                    if (fuWrappers != null) {
                        adapter.setItems(fuWrappers);
                        adapter.notifyDataSetChanged();
                        if (scrollToTop) {
                            listView.setSelection(0);
                        }
                    } else {
                        // With no group data, the catalog is asked to load and the list is
                        // revealed still holding its old items. The new data arrives later through
                        // onFuDataLoaded.
                        fuDataManager.loadData();
                    }
                } else {
                    fuDataManager.loadData();
                }

                listView.startAnimation(showAnimation);
            }
        });
        listView.startAnimation(hideAnimation);
    }

    private void refreshFuList(boolean refresh) {
        applyFuList(refresh, null);
    }

    private void applyFuList(boolean refresh, List<List<DadeFuyunItemsCreator.DalroZaWrapper>> data) {
        // Passed data takes priority. Otherwise the catalog's current groups are used, and if
        // those are null a load is requested instead of any tab change.
        currentFuGroups = (data == null ? fuDataManager.getFuGroups() : data);
        new StringBuilder().append("updateDalroZa =>mCurrentSelected:").append(currentSelected);
        if (currentFuGroups != null) {
            if (refresh) {
                // refresh true hands the index to the tab bar. false animates the current tab
                // directly without scrolling to the top.
                topLayout.setSelection(currentSelected);
            } else {
                animateTab(currentSelected, false);
            }
        } else {
            fuDataManager.loadData();
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fy_activity_dadefuyun, container, false);
    }

    private boolean needRefreshOnLogin = false;
    private UserInfoChaneBroadcast userInfoChangeReceiver;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userInfoChangeReceiver = new UserInfoChaneBroadcast();
        // This is unregistered in onDestroyView. The receiver filters by package itself.
        ReceiverUtil.registerReceiver(getActivity(), userInfoChangeReceiver, new IntentFilter("mmc.talvavan.login.action"));

        if (!UserSession.getInstance().isLogin()) {
            FuCache.getLingFus(getActivity().getApplicationContext()).size();
        }

        FyTitleView fyTitleView = (FyTitleView) ViewUtils.findViewFromView(view,
                R.id.fy_dade_choice_title_view);
        fyTitleView.getTopRightView().setOnClickListener(this);
        fyTitleView.setupTopRightView(R.drawable.fy_dade_top_menu2);
        fyTitleView.setupTopTitleImage(R.drawable.fy_dade_title);
        Bundle bundle = getArguments();
        // With no arguments, the back layout keeps its layout-defined visibility.
        if (bundle != null) {
            boolean isHideBackBtn = bundle.getBoolean("isHideBackBtn");
            if (isHideBackBtn) fyTitleView.getTopLeftLayout().setVisibility(View.GONE);
            else fyTitleView.getTopLeftLayout().setVisibility(View.VISIBLE);
        }
        fyTitleView.getTopLeftLayout().setOnClickListener(this);
        fyTitleView.getTopLeftView().setOnClickListener(this);
        redPointView = view.findViewById(R.id.fy_my_dalroza_redpoint);
        boolean message = FuPrefs.hasRedPoint(getActivity().getApplicationContext());
        redPointView.setVisibility(message ? View.VISIBLE : View.GONE);
        topLayout = view.findViewById(R.id.fy_dadefuyun_top);
        topLayout.setOnItemSelectedListener(new DadeTopLayout.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                new StringBuilder().append("onItemSelected ").append(index);
                currentSelected = index;
                animateTab(currentSelected, true);
                MobclickAgent.onEvent(getActivity(), "UFE_dade_2",
                        "选择了第" + (index + 1) + "个类型的符");
            }
        });

        NotificationManager notificationManager =
                (NotificationManager) getActivity().getApplication()
                        .getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Cancels any posted notification with id 2580 when the page opens.
            notificationManager.cancel(2580);
        }
        currentSelected = getActivity().getIntent().getIntExtra("ext_data",
                5) - 1;
        int fromWhere = getActivity().getIntent().getIntExtra("ext_tag",
                0);
        // ext_tag 1 logs the morning reminder and 2 logs the evening reminder. Any other value
        // logs nothing.
        if (fromWhere == 1) {
            AnalyticsEvents.logMorningReminder(getActivity());
        } else if (fromWhere == 2) {
            AnalyticsEvents.logEveningReminder(getActivity());
        }
        new StringBuilder().append("current selected =").append(currentSelected);
        listView = (ListView) ViewUtils.findViewFromView(view,
                R.id.fy_dadefuyun_listview);
        adapter = new DefaultFactoryAdapter<>(getLayoutInflater(),
                new DadeFuyunItemsCreator(this));
        listView.setAdapter(adapter);
        showAnimation = (AnimationSet) AnimationUtils.loadAnimation(getActivity(),
                R.anim.fy_dade_bottom_in);
        hideAnimation = (AnimationSet) AnimationUtils.loadAnimation(getActivity(),
                R.anim.fy_dade_bottom_out);
        hideAnimation.setFillAfter(true);
        fuDataManager = AmuletCatalog.getInstance(getActivity().getApplicationContext());
        // A load is requested before the first refresh. For example, with ext_data 0,
        // currentSelected is -1, so refreshFuList(false) leads to animateTab(-1), which only
        // replays the show animation and sets guideReady.
        fuDataManager.loadData();
        refreshFuList(currentSelected >= 0);
        AmuletSyncManager.getInstance()
                .downloadAllTags(getActivity().getApplicationContext(),
                        fuDataManager);
        boolean signInDone = getActivity().getIntent().getBooleanExtra("ext_data_2", false);
        // When the launching intent carries ext_data_2 as true, the page immediately opens
        // QingLing with type 2 and id 4.
        if (signInDone) {
            FuNavigator.openQingLing(getActivity(), 2, 4);
        }
        MobclickAgent.onEvent(getActivity(), "dade_home");
        MobclickAgent.onEvent(getActivity(), "highincome_dadefuyun_analyse", "选择灵符");

        // Started here and paired with trackPageEnd in onDestroyView.
        fuDataHelper = new PageTracker(getActivity());
        fuDataHelper.trackPageStart(PageConfig.defaultPage);
    }

    /**
     * Accepts a broadcast when its package extra is missing or equals this app's package. Login
     * type 1 starts a tag download and a full sync at most once per fragment, because
     * needRefreshOnLogin is never reset. Any exception is caught and ignored.
     */
    public class UserInfoChaneBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            try {
                String pkg = intent.getStringExtra("talvavan_login_pkg");
                if (pkg != null) {
                    if (!pkg.equals(context.getPackageName())) {
                        return;
                    }
                }
                int loginType = intent.getIntExtra("talvavan_login_type", -1);
                if (loginType == 1) {
                    if (!needRefreshOnLogin) {
                        needRefreshOnLogin = true;
                        AmuletSyncManager.getInstance().downloadAllTags(getActivity().getApplicationContext(), fuDataManager);
                        AmuletSyncManager.getInstance().syncAll(getActivity().getApplicationContext());
                    }
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    /**
     * Unregisters the login receiver, cancels pending sync requests and ends page tracking.
     * fuDataHelper is set in onViewCreated, so this relies on that having run.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (userInfoChangeReceiver != null) {
            getActivity().unregisterReceiver(userInfoChangeReceiver);
        }

        AmuletSyncManager.getInstance().cancelRequests(getActivity().getApplicationContext());
        fuDataHelper.trackPageEnd(PageConfig.defaultPage);
    }

    @Override
    public void onShowGuide(HighLightView view) {
        view.show();
    }

    /**
     * The posted runnable polls every 500 ms until a show animation has set guideReady, and stops
     * if the activity is finishing. It then anchors a rounded highlight with a tip image above the
     * given view. Tapping the tip opens intro dialog 7, removes the highlight and recycles the
     * bitmap. Exceptions while building the guide are ignored.
     */
    @Override
    public void onSingleEntry(View view, LingFu fu) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity().isFinishing()) {
                    return;
                }
                // 等列表动画结束后再显示引导
                if(!guideReady) {
                    postDelayed(this, 500);
                    return;
                }
                try {
                    if(view == null) return;
                    final Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fy_yindaotip33);
                    ImageView imageView = new ImageView(getActivity());
                    imageView.setImageBitmap(bitmap);
                    final HighLightView view1 = new HighLightView(getActivity()).anchor(view).intercept(true).
                            tipView(imageView).tipLocation(HighLightView.LOCATIONTYPE.TOP).maskType(HighLightView.MASK_TYPE.ROUNDRECT).
                            offsetX(0).offsetY(0);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showIntroDialog(7);
                            view1.remove();
                            bitmap.recycle();
                        }
                    });
                    new GuideHelper(FyChoiceMainFragment.this).enqueue(view1);
                    guideReady = false;
                } catch (Exception e) {
                }
            }
        }, 0);
    }

    /**
     * Logs the click with the amulet's type and id, then opens its detail page using the same
     * pair.
     */
    @Override
    public void onBoxClick(View v, LingFu fu) {
        int fuType = fu.getType();
        int fuId = fu.getId();
        new StringBuilder().append("onClick fuType").append(fuType).append(" fuId ").append(fuId);
        AnalyticsEvents.logDaDeClick(getActivity().getApplicationContext(), fuType, fuId);
        // 点击了某个灵符
        FuNavigator.openFuDetail(getActivity(), fuType, fuId);
        MobclickAgent.onEvent(getActivity(), "UFE_dade_3", fu.fuName);
    }

    @Override
    public void onFuDataLoaded(final List<List<DadeFuyunItemsCreator.DalroZaWrapper>> data) {
        // The catalog callback can arrive on any thread, so the work is posted to the main looper
        // before views are touched. It always animates with refresh false.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                applyFuList(false, data);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The back image finishes the host activity. The menu image clears the stored red-point
        // flag, hides the dot and opens the user's own amulets.
        if (view.getId() == R.id.fy_top_back_image
                || view.getId() == R.id.fy_top_back_image) {
            getActivity().finish();
        }
        if (view.getId() == R.id.fy_top_menu_image) {
            AnalyticsEvents.logEmptyClick(getActivity().getApplicationContext());
            FuPrefs.setRedPoint(getActivity().getApplicationContext(), false);
            redPointView.setVisibility(View.GONE);
            FuNavigator.openMyFu(getActivity(), true);
        }
    }
}
