/*
 * Runs the screen for one amulet group chosen by intent extras. It looks the group up in the
 * AmuletCatalog, builds a DalroZaLayout fed by the inner DalroZaAdapter, and lets the user qing
 * (buy), kaiguang or jiachi items, sign them and open writing. Catalog callbacks (onFuDataLoaded)
 * drive the first setup and later rebuilds, and layout callbacks (onCentreChanged,
 * onScrollChanged, the request hooks) move the selection, while clicks start payments through the
 * inherited startPrizePayment. Payment results arrive in onPaySucceeded or onActivityResult, which
 * update the selected item and set reload flags. The adapter's updateView derives each item's
 * blink, light and hint state from elapsed days and writes the shared jiachiMode, qingFuMode and
 * needJiachiGuide flags that clicks and guides read.
 */
package oms.mmc.fu;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.umeng.analytics.MobclickAgent;

import net.HttpError;

import amulet.AmuletCatalog;
import amulet.AmuletCatalogListener;

import kotlin.jvm.functions.Function0;

import guide.OnHighLightStateListener;

import guide.GuideHelper;
import guide.GuideListener;

import http.HttpCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kotlin.Unit;

import burn.FuBurnHelper;



import oms.mmc.actresult.launcher.RequestPermissionLauncher;
import oms.mmc.app.MMCApplication;
import com.velviria.lorneto.pass.ui.WebBrowserActivity;
import oms.mmc.fu.module.bean.LingFu;
import oms.mmc.fu.module.bean.UserLabel;
import oms.mmc.fu.module.order.OrderManager;
import oms.mmc.fu.module.order.PaymentParams;
import oms.mmc.fu.order.OrderRecorder;
import oms.mmc.fu.ui.creator.DadeFuyunItemsCreator;
import oms.mmc.fu.ui.dialog.IntroductionDialog;
import oms.mmc.fu.ui.dialog.LoadingDialog;
import oms.mmc.fu.ui.dialog.LunarDatePickerDialog;
import oms.mmc.fu.ui.dialog.VerifyDialog;
import oms.mmc.fu.utils.ActionTracker;
import oms.mmc.fu.utils.AnalyticsEvents;
import oms.mmc.fu.utils.ApiRequester;
import oms.mmc.fu.utils.ChannelUtils;
import oms.mmc.fu.utils.CommentHelper;
import oms.mmc.fu.utils.DateUtils;
import oms.mmc.fu.utils.FuCache;
import oms.mmc.fu.utils.FuNavigator;
import oms.mmc.fu.utils.FuPrefs;
import oms.mmc.fu.utils.ShotUtils;
import oms.mmc.fu.utils.UserLabelSyncTask;
import oms.mmc.fu.view.EditBySpaceLayout;
import oms.mmc.fu.view.FiveFuLayout;
import oms.mmc.fu.view.FiveFuView;
import oms.mmc.fu.view.FourFuLayout;
import oms.mmc.fu.view.FuView;
import oms.mmc.fu.view.FyTitleView;
import oms.mmc.fu.view.DalroZaLayout;
import oms.mmc.fu.view.LunarDatePicker;
import oms.mmc.fu.view.ShapeEntity;
import oms.mmc.fu.view.ShapeFlowView;
import oms.mmc.fu.view.UnknowFuLayout;
import oms.mmc.lib_highlight.HighLightView;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendar;
import oms.mmc.pay.MMCPayController;
import oms.mmc.util.KeyValueStore;
import oms.mmc.util.UrlBuilder;
import oms.mmc.util.ViewUtils;
import oms.mmc.widget.CustomDialog;
import com.leon.app.modul.widget.FontButton;

import org.json.JSONException;
import org.json.JSONObject;

import payment.PayLauncher;
import oms.mmc.util.ReceiverUtil;
import android.content.IntentFilter;

import app.plugin.PluginManager;

import shape.FlowShape;

import com.bumptech.glide.request.target.CustomTarget;

import app.fortune2.ActivityUtils;
import app.fortune2.OnlineParams;

import com.bumptech.glide.request.transition.Transition;

import account.UserSession;

/**
 * 灵符
 */
public class FyDalroZaActivity extends FyBasePayableActivity implements DalroZaLayout.OnDalroZaListener,
        View.OnClickListener, AmuletCatalogListener, GuideListener {

    /**
     * mType is the 1-based group type from extra "ext_data" (default 1), so every lookup into
     * zero-based lists and resource arrays subtracts 1. mFuId is the index inside that type, from
     * "ext_data_1". mCmd comes from "ext_flag" and picks an automatic action once the show
     * animation ends: 1 opens the first item and 10000 starts a free qing.
     */
    private int mType = 0, mFuId = 0, mCmd = 0;

    /**
     * Replaced by setupFuLayout whenever the list is rebuilt, so code must read this field each
     * time rather than keep its own reference.
     */
    private DalroZaLayout dalroZaLayout = null;
    /**
     * Container of the large amulet inside the most recent full-size dialog; the dialog's save
     * button captures exactly this view.
     */
    private RelativeLayout fuLayout;
    /**
     * Set to dalroZaLayout at the end of updateView and captured when the pre-option button in the
     * list is pressed.
     */
    private View fuBottomView;
    /**
     * Group entry found by FuCache.findFu for mType and mFuId. Its list holds the individual items
     * the adapter shows, and onFuDataLoaded swaps in a fresh instance on reloads.
     */
    private LingFu currentDalroZa = null;

    /**
     * Item currently centered in the layout, set by onCentreChanged and reset to null when no item
     * is centered. Kaiguang, jiachi, writing and signing act on it, and onPaySucceeded changes it
     * in place.
     */
    private LingFu selectedDalroZa = null;
    /**
     * Result of the latest findRecommendFu call; the recommendation line opens this entry when
     * tapped.
     */
    private LingFu recommendDalroZa = null;
    /**
     * Last centered position, or -1 until an item has been centered. onCentreChanged uses it to
     * decide whether the qing button comes back once the selection is cleared.
     */
    private int currentIndex = -1;
    /**
     * Shared catalog singleton; this activity registers as its listener, and loadData calls end in
     * onFuDataLoaded.
     */
    private AmuletCatalog fuDataManager = null;

    /**
     * These views belong to the adapter's bottom view and stay null until createBottomView has
     * run.
     */
    private ImageView statusImage = null;
    private ImageView huafuImage = null;
    private TextView nameText = null;
    private TextView recommendText = null;
    private TextView buyNumberText = null;

    /**
     * Receiver for the login broadcast. It only sets loginRefresh, which makes finishToMain reload
     * the catalog and report the flag back.
     */
    private BroadcastReceiver loginReceiver = null;

    /**
     * Rendered image of the whole group, created lazily from currentDalroZa. Single-item list
     * views and the full-size dialog share it, and onDestroy recycles it.
     */
    private Bitmap dalroZaBitmap = null;

    /**
     * Main-looper handler used by postToHandler. It is created in onCreate, so posts made before
     * that are dropped.
     */
    private Handler mainHandler;
    /**
     * Set by the login broadcast, by a paid order and after a list rebuild. finishToMain reloads
     * the catalog when it is true and passes it back as "ext_flag".
     */
    private boolean loginRefresh = false;
    /**
     * Filled from the "enable_recommend_text" online parameter. While it is false,
     * showRecommendText leaves the recommendation line hidden.
     */
    private boolean enableRecommend = false;

    /**
     * qianMingDialog is recreated on every showQianMingDialog call, and submitWish and
     * setWishDialogNothing act on the latest instance. gongXiaoDialog is built once and reused.
     */
    private CustomDialog qianMingDialog = null;
    private CustomDialog gongXiaoDialog = null;
    private CustomDialog tuiJianDialog = null;

    /**
     * 是否需要进行一次同步状态检查
     */
    private boolean needSyncCheck = false;

    /**
     * fuHighLight is anchored on the end button and wishHighLight on the status image.
     * onBackPressed removes whichever one is flagged as shown.
     */
    private HighLightView fuHighLight;
    private HighLightView wishHighLight;
    /**
     * Button in the list's end view, assigned in createEndView; showFirstHighLight anchors its
     * guide on it.
     */
    private FontButton endButton;

    /**
     * Shared handler for the "sign later" confirmations. It is assigned only in initFuList, and
     * only its positive button does anything.
     */
    private DialogInterface.OnClickListener wishDialogListener = null;
    /**
     * 数据未加载完成时，待数据加载完成后再初始化界面
     */
    private boolean pendingLoad = false;
    private int pendingCount = 0;
    /**
     * highLightShown is cleared by fuHighLight's onRemove callback. wishHighLightShown is cleared
     * wherever wishHighLight is removed.
     */
    private boolean highLightShown = false;
    private boolean wishHighLightShown = false;
    /**
     * 购买数量
     */
    private int buyNumber = 0;

    //我的灵符跳转过来时的操作
    private int myDalroZaCmd = -1;
    /**
     * Id of the item to find when the screen is opened from the user's own list. The
     * show-animation callback compares it with each list item's getFuId.
     */
    private String myDalroZaId;
    /**
     * Set by updateView when an item is due for its next step and cleared when that state ends or
     * when the wish guide is removed. The show animation and onQingFuRequested then show the guide
     * for the last item in the list.
     */
    private boolean needJiachiGuide = false;
    /**
     * Set when signing is reached through the writing confirmation. After that signing is
     * confirmed or postponed it suppresses the kaiguang guide once, and it is reset there.
     */
    private boolean wishPending = false;

    /**
     * Marks that qing was started from the end button, so a later success also logs the "again"
     * event.
     */
    private boolean qingFuAgain = false;

    /**
     * Set when an order is paid. The next back press then notifies the plugin configuration.
     */
    private boolean offlineCeremonyShown = false;

    private RequestPermissionLauncher permissionLauncher = new RequestPermissionLauncher(this);

    /**
     * needReload refreshes the existing layout on the next catalog load (after a qing).
     * needReloadList removes and rebuilds the whole layout (after writing).
     */
    private boolean needReload = false;
    private boolean needReloadList = false;

    /**
     * Written by updateView for the centered item. jiachiMode means the item is due for its next
     * step, and qingFuMode means its effect has run out and a new qing is suggested.
     * onCentreChanged shows the matching hints, and the status click skips its confirmation while
     * either is set.
     */
    private boolean jiachiMode = false;
    private boolean qingFuMode = false;

    /**
     * Updated by onScrollChanged. updateView reads scrollDown to play the multi-amulet enter
     * animation when the first item is reached while scrolling down.
     */
    boolean scrollUp = false;
    boolean scrollDown = false;

    /**
     * Expects the parameter to be JSON such as {"enable":true}. A missing or empty value leaves
     * enableRecommend false, and malformed JSON is printed and ignored, so the line stays hidden.
     */
    private void loadRecommendConfig() {
        String recommendParam = OnlineParams.getInstance().getParam("enable_recommend_text", "");
        if (!(null == recommendParam || recommendParam.equals("") || !(recommendParam.length() > 0))) {
            try {
                JSONObject json = new JSONObject(recommendParam);
                enableRecommend = json.optBoolean("enable", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The flag is added after a kaiguang or jiachi payment in onPaySucceeded and cleared again by
     * onJiachiPaid or onKaiguangPaid.
     */
    private void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void clearKeepScreenOn() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    /**
     * myDalroZaCmd 1 runs the status action (request, kaiguang or jiachi) and 0 opens writing.
     * Other values do nothing.
     */
    @Override
    public void performStatusClick() {
        // Both checks are separate ifs, but myDalroZaCmd can match only one of them. The null
        // checks cover a call made before the adapter has built its bottom view.
        if (myDalroZaCmd == 1 && statusImage != null) {
            statusImage.performClick();
        }
        if (myDalroZaCmd == 0 && huafuImage != null) {
            huafuImage.performClick();
        }
    }

    /**
     * 校验并提交签名表单
     */
    private void submitWish(final int model, boolean isBuy) {
        // Reads the fields of the dialog currently held in qianMingDialog; without its custom view
        // there is nothing to validate, so it returns silently.
        View customView = qianMingDialog.getCustomView();
        if (customView == null) {
            return;
        }
        EditText editName = (EditText) customView.findViewById(R.id.fy_fu_qianming_edit_name);
        final TextView editTime = (TextView) customView.findViewById(R.id.fy_fu_qianming_text_time);
        EditText editAddr = (EditText) customView.findViewById(R.id.fy_fu_qianming_edit_addr);
        EditText editWish = (EditText) customView.findViewById(R.id.fy_fu_qianming_edit_wish);

        final String name = editName.getText().toString().trim();
        final String time = editTime.getText().toString().trim();
        final String addr = editAddr.getText().toString().trim();
        final String wish = editWish.getText().toString().trim();
        UserLabel label = (UserLabel) qianMingDialog.getData();
        // The name is required only when the label defines a name field (labelName non-empty),
        // while the time is always required. For example, labelName "Name", name "" and time set
        // fails this test and shows the "fill in now or later" prompt.
        if ((!TextUtils.isEmpty(name) || TextUtils.isEmpty(label.labelName)) && !TextUtils.isEmpty(time)) {
            // Limits are counted in chars after trimming: a 5-character name or a 17-character
            // address is rejected with a toast, and the dialog stays open.
            if (name.length() > 4) {
                Toast.makeText(this, R.string.fy_dalroza_qianming_notice_name, Toast.LENGTH_SHORT).show();
                return;
            }
            if (addr.length() > 16) {
                Toast.makeText(this, R.string.fy_dalroza_qianming_notice_addr, Toast.LENGTH_SHORT).show();
                return;
            }
            // Only type 7, id 4 uses the second layout with the extra person field (see
            // showQianMingDialog), so the lookup of R.id.jiaren happens only there.
            if (mType == 7 && mFuId == 4) {
                EditBySpaceLayout jiarenLayout = (EditBySpaceLayout) customView.findViewById(R.id.jiaren);
                label.jiaRen = jiarenLayout.toString();
            }

            // The label is changed in place. The same object is shown by the adapter and the
            // full-size dialog, so their next redraw uses the new values.
            label.name = name;
            label.time = time;
            label.addr = addr;
            label.wish = wish;
            // A label with a next step is a chain: the profile is saved and the next label opens
            // in model 1, which hides the wish row. The Calendar comes from the time field's tag,
            // set by the prefill or the lunar picker.
            if (null != label.next) {
                Calendar calendar = (Calendar) editTime.getTag();
                // Month is stored 1-based (Calendar.MONTH + 1). showQianMingDialog subtracts 1
                // from field 2 when it reads the profile back.
                FuPrefs.saveUserInfo(this, name, calendar.get(Calendar.YEAR) + "",
                        (calendar.get(Calendar.MONTH) + 1) + "",
                        calendar.get(Calendar.DAY_OF_MONTH) + "",
                        calendar.get(Calendar.HOUR_OF_DAY) + "",
                        addr, wish
                );
                qianMingDialog.dismiss();
                showQianMingDialog(label.next, 1, false);
            } else {
                // Last or only step: nothing is saved until the user confirms. The listener tells
                // the buttons apart by `which`, because createConfirmDialog gives both the same
                // handler.
                int tipsTextId = R.string.fy_base_tips;
                int textId = R.string.fy_fu_qianming_notice_3;
                int yesTextId = R.string.fy_base_ok;
                int noTextId = R.string.fy_base_cancel;
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            Calendar calendar = (Calendar) editTime.getTag();
                            // Here the Calendar is null-checked. Without a tag the profile is not
                            // saved, but the dialog still closes and the flow continues.
                            if (calendar != null) {
                                FuPrefs.saveUserInfo(FyDalroZaActivity.this, name, calendar.get(Calendar.YEAR) + "",
                                        (calendar.get(Calendar.MONTH) + 1) + "",
                                        calendar.get(Calendar.DAY_OF_MONTH) + "",
                                        calendar.get(Calendar.HOUR_OF_DAY) + "",
                                        addr, wish
                                );
                            }
                            qianMingDialog.dismiss();
                            // After a confirmed model-0 signing, the kaiguang guide appears for
                            // the selected item unless signing was entered from the writing
                            // confirmation (wishPending).
                            if (model == 0 && !wishPending) {
                                showKaiguangGuide(0, selectedDalroZa);
                            }
                            wishPending = false;
                            onLoginSync();
                        }
                    }
                };

                AlertDialog alertDialog = createConfirmDialog(tipsTextId,
                        textId, yesTextId, noTextId, listener);
                alertDialog.show();
            }
        } else {
            // In this prompt the positive button is "later" and the negative one is "now".
            // wishDialogListener reacts only to positive, so "now" just closes the prompt and
            // leaves the signing dialog open for input.
            int tipsTextId = R.string.fy_fu_qianming_tips_1;
            int textId = R.string.fy_fu_qianming_notice_4;
            int yesTextId = R.string.fy_fu_qianming_btn_later;
            int noTextId = R.string.fy_fu_qianming_btn_now;

            DialogInterface.OnClickListener listener = wishDialogListener;
            createConfirmDialog(tipsTextId,
                    textId, yesTextId, noTextId, listener).show();
        }
    }

    /**
     * Both buttons receive the same listener, which must check `which` (BUTTON_POSITIVE for
     * yesTextId, BUTTON_NEGATIVE for noTextId).
     */
    private AlertDialog createConfirmDialog(int tipsTextId, int textId,
            int yesTextId, int noTextId, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(textId);
        builder.setTitle(tipsTextId);
        builder.setNegativeButton(noTextId, listener);
        builder.setPositiveButton(yesTextId, listener);
        return builder.create();
    }

    private void shareCurrentFu() {
        // Nothing is shared here: it only starts a UserLabelSyncTask with argument 1, and only
        // when FuPrefs reports that labels need syncing.
        if (FuPrefs.isLabelSyncNeeded(getApplicationContext())) {
            new UserLabelSyncTask(getApplicationContext(), 1).execute();
        }
    }

    private void loadBuyNumber() {
        // Without a group there is no name to query, and the count line keeps its current
        // visibility.
        if (currentDalroZa == null) {
            return;
        }
        // The request is tagged with this activity, and onDestroy cancels every request with that
        // tag through ApiRequester.cancel(this).
        ApiRequester
                .getInstance(this)
                .requestAmuletInfo(currentDalroZa.fuName,
                        new HttpCallback<JSONObject>() {

                            @Override
                            public void onFinish() {
                                // onFinish reads buyNumber, which onSuccess sets from "buy_num" (0
                                // if absent) and onError resets to 0. The count shows only for a
                                // non-zero value on a group that is not yet qingfu.
                                if (currentDalroZa != null && !currentDalroZa.isQingfu() && buyNumber != 0) {
                                    buyNumberText.setVisibility(View.VISIBLE);
                                    buyNumberText.setText(String.format(getString(R.string.fy_fu_buy_number), String.valueOf(buyNumber)));
                                } else {
                                    buyNumberText.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onError(HttpError error) {
                                buyNumber = 0;
                            }

                            @Override
                            public void onSuccess(JSONObject json) {
                                buyNumber = json.optInt("buy_num");
                            }
                        }, this);
    }

    /**
     * The result is display text only: four cyclical names from the solar-to-lunar conversion,
     * each followed by its year, month, day or hour suffix string. Callers keep the Calendar
     * itself as the view tag for saving.
     */
    private String lunarText(Calendar calendar) {
        Lunar lunar = LunarCalendar.solarToLunar(calendar);
        int year = lunar.getCyclicalYear();
        int month = lunar.getCyclicalMonth();
        int day = lunar.getCyclicalDay();
        int hour = lunar.getCyclicalTime();
        String lunarTxt = Lunar.getCyclicalString(this, year) + getString(R.string.fy_year)
                + Lunar.getCyclicalString(this, month) + getString(R.string.fy_month)
                + Lunar.getCyclicalString(this, day) + getString(R.string.fy_day)
                + Lunar.getCyclicalString(this, hour) + getString(R.string.fy_hour);
        return lunarTxt;
    }

    /**
     * 获取当前类型下推荐的灵符
     *
     * @return LingFu 灵符
     */
    private LingFu findRecommendFu() {
        // mType is 1-based, so type 7 searches group index 6 for the recommendation that belongs
        // with mFuId.
        List<List<DadeFuyunItemsCreator.DalroZaWrapper>> fuList = fuDataManager.getFuGroups();
        return FuCache.findRecommend(fuList, mType - 1, mFuId);
    }

    private String getTeShuFuTip(int typeIdx, int fuId) {
        try {
            // For example typeIdx 7 and fuId 4 read array teShuTips[6] at index 4. Any failure,
            // such as an index out of range or a missing resource, yields "" instead of an
            // exception.
            String[] apps = getResources().getStringArray(FuArrays.teShuTips[typeIdx - 1]);
            return apps[fuId];
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 创建灵符操作界面
     */
    private void setupFuLayout(ViewGroup parentLayout) {
        // A fresh layout is made on every call; onFuDataLoaded removes the old one before calling
        // this again.
        dalroZaLayout = new DalroZaLayout(this);
        // Type 7 ids 3, 6, 7 and 9 use the multi-amulet layout. The adapter repeats this same id
        // test to build and update the FiveFuLayout or FourFuLayout.
        if (mType == 7) {
            if (mFuId == 3 || mFuId == 6 || mFuId == 7 || mFuId == 9) {
                dalroZaLayout.multiFu = true;
            }
        }
        dalroZaLayout.setAdapter(new DalroZaAdapter());
        parentLayout.addView(dalroZaLayout);
        dalroZaLayout.initLayout();
        dalroZaLayout.setOnDalroZaListener(this);
        dalroZaLayout.showBottomButtons(true, true);
        if (null != currentDalroZa) {
            nameText.setText(currentDalroZa.fuName);
        }
        // The name is set but the view is hidden right away, so the text is only ready in case
        // something shows it later.
        nameText.setVisibility(View.GONE);
        // With no group, or a group already qingfu, the writing button and the recommendation are
        // offered. Otherwise both are hidden.
        if (currentDalroZa == null || currentDalroZa.isQingfu()) {
            huafuImage.setVisibility(View.VISIBLE);
            showRecommendText();
        } else {
            huafuImage.setVisibility(View.GONE);
            recommendText.setVisibility(View.GONE);
        }
        //底部购买信息
        if (null != currentDalroZa && !currentDalroZa.isQingfu() && buyNumber != 0) {
            buyNumberText.setVisibility(View.VISIBLE);
            buyNumberText.setText(String.format(getString(R.string.fy_fu_buy_number), String.valueOf(buyNumber)));
        } else {
            buyNumberText.setVisibility(View.GONE);
        }
        // Opens the effect dialog, which indexes resource arrays by currentDalroZa, so this button
        // is used only once a group was found.
        dalroZaLayout.gongXiaoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalyticsEvents.onGongXiaoClick(getApplicationContext());
                ActivityUtils.onEvent(PluginManager.getInstance().getApplication(), "dade_details_gongxiao");
                showGongXiao();
            }
        });

        // The slide-in needs the layout's real height, which is known only after the first layout
        // pass. The listener removes itself so the animation runs once per setup.
        dalroZaLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                dalroZaLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // Keyframes height, 0, 0 make the layout rise from fully below its place to its
                // place in the first half of the 1000 ms and hold still for the rest.
                ObjectAnimator a = ObjectAnimator.ofFloat(dalroZaLayout, "translationY", dalroZaLayout.getHeight(), 0.0F, 0.0F)
                        .setDuration(1000L);
                a.addListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        super.onAnimationEnd(animation);

                        dalroZaLayout.playShowAnimation(new AnimatorListenerAdapter() {

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // The guide targets the last item of the list, or the group itself
                                // when the list is empty. showKaiguangGuide returns without
                                // showing anything for expired or already jiachi items.
                                if (needJiachiGuide && currentDalroZa != null) {
                                    LingFu kaiguang = currentDalroZa;
                                    if (kaiguang.list != null && kaiguang.list.size() > 0) {
                                        kaiguang = currentDalroZa.list.get(currentDalroZa.list.size() - 1);

                                    }
                                    showKaiguangGuide(1, kaiguang);
                                }
                                if (1 == mCmd) {
                                    dalroZaLayout.openFirst();
                                    // This branch expects currentDalroZa and its list to be
                                    // present.
                                    if (currentDalroZa.list.size() == 0) {
                                        AnalyticsEvents.onAutoOpenEmpty(FyDalroZaActivity.this, currentDalroZa.fuName);
                                    } else {
                                        AnalyticsEvents.onAutoOpenFu(FyDalroZaActivity.this, currentDalroZa.fuName);
                                        AnalyticsEvents.onAutoOpenFuName(FyDalroZaActivity.this, currentDalroZa.fuName);
                                    }
                                } else if (10000 == mCmd) {
                                    if (currentDalroZa != null) {
                                        if (currentDalroZa.list != null && currentDalroZa.list.size() > 1) {
                                            dalroZaLayout.openFirst();
                                            dalroZaLayout.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    currentDalroZa.setFree(true);
                                                    startPayment(PaymentParams.PayType.QING);
                                                }
                                            }, 3000);
                                        }
                                    }
                                } else if (myDalroZaCmd == 1 || myDalroZaCmd == 0 || myDalroZaCmd == -2) {
                                    // 查找从我的灵符跳转过来的灵符位置
                                    int position = -1;
                                    // A null getFuId marks the group entry rather than a single
                                    // item. Only then is its list scanned for the id from the
                                    // user's list; the first match wins.
                                    if (currentDalroZa.getFuId() == null && currentDalroZa.list != null) {
                                        List<LingFu> list = currentDalroZa.list;
                                        int size = list.size();
                                        for (int i = 0; i < size; i++) {
                                            if (list.get(i).getFuId().equals(myDalroZaId)) {
                                                position = i;
                                                break;
                                            }
                                        }
                                    }
                                    // A match after the first position only scrolls to it. A match
                                    // at position 0 is already in place, so the status or writing
                                    // action runs at once; no match does nothing.
                                    if (position > 0) {
                                        dalroZaLayout.scrollToPosition(position);
                                    } else if (position == 0) {
                                        performStatusClick();
                                    }
                                }
                            }
                        });
                    }
                });
                a.start();
            }
        });

        dalroZaLayout.setTeShuFuTipText(getTeShuFuTip(mType, mFuId));
    }

    @Override
    public void finishToMain() {
        // Reload the catalog first so the main screen can show changes made here.
        if (loginRefresh) {
            fuDataManager.loadData();
        }
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // getRunningTasks(1) returns at most the front task. The result (code 50, with "ext_flag"
        // and "ext_data") is set only when that task's base activity is the main screen.
        List<ActivityManager.RunningTaskInfo> runningTaskList = am.getRunningTasks(1);
        if (runningTaskList != null && !runningTaskList.isEmpty()) {
            ActivityManager.RunningTaskInfo rti = runningTaskList.get(0);
            String baseActivityClassName = rti.baseActivity.getClassName();
            if ("oms.mmc.fu.ui.MainActivity".equalsIgnoreCase(baseActivityClassName)) {
                Intent intent = new Intent();
                intent.putExtra("ext_flag", loginRefresh);
                intent.putExtra("ext_data", mType);
                setResult(50, intent);
                this.finish();
            }
        }
        // The screen closes whether or not a result was set.
        this.finish();
    }

    @Override
    public void onCentreChanged(final int position) {
        runOnUiThread(new Runnable() {
            public void run() {
                // Hints follow the modes written by the last updateView, and are cleared again
                // below when no item is centered.
                if (jiachiMode) {
                    dalroZaLayout.showJiachiHint();
                } else {
                    dalroZaLayout.hideJiachiHint();
                }
                if (qingFuMode) {
                    dalroZaLayout.showQingHint();
                } else {
                    dalroZaLayout.hideQingHint();
                }
                boolean showQing = false;
                // Position -1 means no item is centered. The qing button shows only if an item had
                // been centered before (currentIndex != -1), and both hints are forced off.
                if (-1 == position) {
                    selectedDalroZa = null;
                    if (-1 != currentIndex) {
                        showQing = true;
                    }
                    dalroZaLayout.showBottomButtons(showQing, true);
                    dalroZaLayout.hideJiachiHint();
                    dalroZaLayout.hideQingHint();
                } else {
                    // currentIndex is recorded even if the list is shorter. In that case
                    // selectedDalroZa keeps its previous value.
                    currentIndex = position;
                    dalroZaLayout.showBottomButtons(false, false);
                    if (currentDalroZa != null && currentDalroZa.list != null && currentDalroZa.list.size() > currentIndex) {
                        selectedDalroZa = currentDalroZa.list.get(currentIndex);
                    }
                }
                // Runs on every change so the status image always matches the new selection.
                refreshTopImageView();
            }
        });
    }

    /**
     * Does nothing before onCreate creates the handler. A delay of 0 or less posts without delay.
     */
    private void postToHandler(Runnable r, int delay) {
        if (mainHandler != null) {
            if (delay > 0) {
                mainHandler.postDelayed(r, delay);
            } else
                mainHandler.post(r);
        }
    }

    @Override
    protected PaymentParams prepareParams(PaymentParams params) {
        LingFu fu;
        // With a selection the payment carries a clone of that item. Otherwise it carries a reset
        // clone of the group for a new qing, or null when no group was found.
        if (selectedDalroZa == null) {
            if (currentDalroZa == null) {
                fu = null;
            } else {
                fu = currentDalroZa.clone();
                fu.reset();
            }
        } else {
            fu = selectedDalroZa.clone();
        }
        params.fu = fu;
        return params;

    }

    @Override
    public void onShowGuide(HighLightView view) {
        view.show();
    }

    /**
     * 加持灵符
     */
    private void jiachiAction() {
        // The event text is recorded even without a selection, but the item-specific analytics are
        // sent only when one exists.
        ActivityUtils.onEvent(PluginManager.getInstance().getApplication(), "dade_details_jiachi");
        ActionTracker.getInstance().record(getString(R.string.fy_my_dalroza_jia_now));
        if (selectedDalroZa != null) {
            AnalyticsEvents.onJiachiClick(getApplicationContext(), selectedDalroZa.fuName);
            MobclickAgent.onEvent(this, "UFE_dade_4",
                    "加持" + selectedDalroZa.fuName);
        }
        // The inherited startPrizePayment builds its parameters through prepareParams, so the
        // selected item at this moment is the one paid for.
        startPrizePayment(PaymentParams.PayType.JIACHI);

    }

    /**
     * 开光
     */
    private void kaiguangAction() {
        ActivityUtils.onEvent(PluginManager.getInstance().getApplication(), "dade_details_kaiguang");
        ActionTracker.getInstance().record(getString(R.string.fy_my_dalroza_kai_now));
        if (selectedDalroZa != null) {
            AnalyticsEvents.onKaiguangClick(getApplicationContext(), selectedDalroZa.fuName);
            MobclickAgent.onEvent(this, "UFE_dade_4",
                    "开光" + selectedDalroZa.fuName);
        }
        startPrizePayment(PaymentParams.PayType.KAIGUANG);

    }

    /**
     * 请灵符
     */
    private void qingFuAction() {
        // Qing works on the whole group, so the analytics use currentDalroZa rather than the
        // selection.
        if (currentDalroZa != null) {
            AnalyticsEvents.onQingFuClick(getApplicationContext(), currentDalroZa.fuName);
            MobclickAgent.onEvent(this, "UFE_dade_4",
                    "请" + currentDalroZa.fuName);
        }
        ActivityUtils.onEvent(PluginManager.getInstance().getApplication(), "dade_details_qingfu");
        startPrizePayment(PaymentParams.PayType.QING);
    }

    /**
     * 更新底部状态图片(加持、请灵符、开光)
     */
    private void refreshTopImageView() {

        // Posted to the main handler so calls from callbacks on other threads can touch views.
        postToHandler(new Runnable() {
            @Override
            public void run() {
                int imageResId = 0;
                // A jiachi or kaiguang item shows the jia image and a qingfu-only item the kai
                // image. An item in no state leaves the current image as it is.
                if (selectedDalroZa != null) {
                    if (selectedDalroZa.isJiachi() || selectedDalroZa.isKaiguang()) {
                        imageResId = R.drawable.fy_dalroza_jia;
                    } else if (selectedDalroZa.isQingfu()) {
                        imageResId = R.drawable.fy_dalroza_kai;
                    }

                    if (imageResId != 0) {
                        statusImage.setImageResource(imageResId);
                        statusImage.setVisibility(View.VISIBLE);
                    }
                    if (selectedDalroZa.isQingfu()) {
                        huafuImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    // With nothing selected the status button becomes the qing button.
                    imageResId = R.drawable.fy_dalroza_qing;
                    statusImage.setImageResource(imageResId);
                    // 请灵符之前不显示画符
                    huafuImage.setVisibility(View.GONE);
                }
            }
        }, 0);
    }

    /**
     * 询问媒体文件读写权限，如果允许会立即进行截图操作
     *
     * @param view        截图视图
     * @param endListener 截图回调
     * @see #shareImage(View, AnimationEndListener)
     */
    private void requestShareImage(final View view, final AnimationEndListener endListener) {
        // The capture starts only from the grant callback. If the permission is refused,
        // shareImage never runs and the caller's hidden button stays hidden.
        permissionLauncher.request(
                "android.permission.WRITE_EXTERNAL_STORAGE",
                new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        shareImage(view, endListener);
                        return null;
                    }
                }
        );
    }

    /**
     * 将视图截图并设置为壁纸
     */
    private void shareImage(View view, final AnimationEndListener endListener) {
        if (view != null) {
            try {
                // The loading dialog is stopped on save or failure, and only while the activity is
                // still valid.
                final LoadingDialog loading = new LoadingDialog(getActivity());
                loading.start();

                ShotUtils.INSTANCE
                        .shotView(getActivity(), view, null,
                                new ShotUtils.ShotCallback() {
                                    @Override
                                    public void onSaved(String uri) {
                                        if (!UrlBuilder.isActivityInvalid(getActivity())) {
                                            loading.stop();
                                        }
                                        // Both Glide caches are skipped, so the bitmap is decoded
                                        // from the file just written rather than from a cached
                                        // copy.
                                        BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions()
                                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                .skipMemoryCache(true);
                                        Glide.with(getActivity())
                                                .asBitmap()
                                                .load(uri)
                                                .apply(requestOptions)
                                                .into(new CustomTarget<Bitmap>() {
                                                    @Override
                                                    public void onResourceReady(final Bitmap bitmap, Transition<? super Bitmap> transition) {
                                                        // Setting the wallpaper needs a second permission.
                                                        // Any exception from WallpaperManager is printed and
                                                        // ignored.
                                                        permissionLauncher.request(
                                                                "android.permission.SET_WALLPAPER",
                                                                new Function0<Unit>() {
                                                                    @Override
                                                                    public Unit invoke() {
                                                                        try {
                                                                            //设置为壁纸
                                                                            WallpaperManager wm = WallpaperManager.getInstance(getActivity());
                                                                            wm.setBitmap(bitmap);
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                        return null;
                                                                    }
                                                                }
                                                        );
                                                    }

                                                    @Override
                                                    public void onLoadCleared(Drawable placeholder) {

                                                    }
                                                });
                                    }

                                    @Override
                                    public void onComplete() {
                                        // This callback passes true to the listener, which makes
                                        // the caller show its hidden save button again.
                                        if (endListener != null) {
                                            endListener.onAnimationEnd(true);
                                        }
                                    }

                                    @Override
                                    public void onFailed(String id) {
                                        if (!UrlBuilder.isActivityInvalid(getActivity())) {
                                            loading.stop();
                                        }
                                    }

                                    @Override
                                    public void onStart() {

                                    }
                                }, "fu");
            } catch (Exception e) {
                // Any exception while capturing is swallowed; the loading dialog shown above is
                // then not stopped by this path.
                e.getMessage();
            }

        }
    }

    /**
     * 显示推荐的文字
     */
    private void showRecommendText() {
        // The recommendation is looked up again on every call, so it follows the latest catalog
        // data even when the line stays hidden.
        recommendDalroZa = findRecommendFu();
        if (recommendDalroZa == null || !enableRecommend) {
            return;
        }
        recommendText.setVisibility(View.VISIBLE);
        String recommend = getString(R.string.fy_fu_tuijian);
        String fuName = recommendDalroZa.fuName;
        String text = String.format(recommend, fuName);
        SpannableString spt = new SpannableString(text);
        // Characters 0–9 get the accent color and the rest is underlined, so the formatted string
        // must be at least 10 characters long or setSpan throws.
        spt.setSpan(new UnderlineSpan(), 10, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spt.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.fy_dalroza_text)), 0, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        recommendText.setText(spt);
    }

    /**
     * 显示功效的弹出框
     */
    private void showGongXiao() {
        // The dialog is built once and only its message changes on later calls.
        if (gongXiaoDialog == null) {
            gongXiaoDialog = new CustomDialog(this, R.style.FyGongXiaoDialog);
            gongXiaoDialog.setCustomView(R.layout.fy_layout_fu_dialog_gongxiao);
            gongXiaoDialog.setCanceledOnTouchOutside(true);
        }

        // Indexed by the group's 1-based type minus 1, then by its id. Type 7, id 4 reads
        // gongXiaos[6] at index 4.
        String[] array = getResources().getStringArray(FuArrays.gongXiaos[currentDalroZa.getType() - 1]);
        String gongxiao = array[currentDalroZa.getId()];

        View v = gongXiaoDialog.getCustomView();
        TextView message = (TextView) ViewUtils.findViewFromView(v, R.id.fy_dialog_gongxiao_message);
        message.setText(gongxiao);

        gongXiaoDialog.show();
    }

    @Override
    public void onJiachiPaid(int index) {
        ActivityUtils.onEvent(PluginManager.getInstance().getApplication(), "dade_details_jiachi_pay");
        runOnUiThread(new Runnable() {
            public void run() {
                // Runs after the layout reports the paid step, ending the keep-screen-on set in
                // onPaySucceeded.
                refreshTopImageView();
                clearKeepScreenOn();
            }
        });
    }

    @Override
    public void onKaiguangPaid(int index) {
        ActivityUtils.onEvent(PluginManager.getInstance().getApplication(), "dade_details_kaiguang_pay");

        runOnUiThread(new Runnable() {
            public void run() {
                refreshTopImageView();
                clearKeepScreenOn();
                // After kaiguang the guide for the next step is offered on the same selected item.
                showKaiguangGuide(0, selectedDalroZa);
            }
        });
    }

    /**
     * 写符成功
     */
    public void onHuafuSuccess() {
        // Types 7 ids 0, 1 and 2 leave the screen right away. The others set needReloadList so the
        // next onFuDataLoaded rebuilds the list from the reloaded data.
        fuDataManager.loadData();
        if (mType == 7 && (mFuId == 0 || mFuId == 1 || mFuId == 2)) {
            finishToMain();

        } else {
            needReloadList = true;
        }
    }

    @Override
    public void onKaiguangRequested() {
        // Requests are ignored while the layout is busy, so an action cannot start in the middle
        // of an animation.
        if (!dalroZaLayout.isIdle()) {
            return;
        }
        if (selectedDalroZa != null) {
            if (selectedDalroZa.isQingfu() && !selectedDalroZa.isKaiguang()) {
                kaiguangAction();
            } else if (selectedDalroZa.isKaiguang() && !selectedDalroZa.isJiachi() || selectedDalroZa.isJiachi()) {
                jiachiAction();
            }
        }
    }

    @Override
    public void onQingFuRequested() {
        // A qing request only shows the jiachi guide, for the last list item, and only while an
        // item is due (needJiachiGuide). It never starts a payment.
        if (needJiachiGuide) {
            if (currentDalroZa != null) {
                LingFu jiachi = currentDalroZa;
                if (currentDalroZa.list != null && currentDalroZa.list.size() > 0) {
                    jiachi = currentDalroZa.list.get(currentDalroZa.list.size() - 1);

                }
                showKaiguangGuide(1, jiachi);
            }
        }
    }

    @Override
    public void showFirstHighLight() {
        // The bitmap is recycled by whichever comes first, the tap or onRemove; the isRecycled
        // check stops it from being recycled twice.
        final Bitmap hImage = BitmapFactory.decodeResource(getResources(), R.drawable.fy_yindaotip33);
        ImageView imv = new ImageView(getActivity());
        imv.setImageBitmap(hImage);
        fuHighLight = new HighLightView(getActivity())
                .anchor(endButton).setShowMask(true).tipView(imv)
                .tipLocation(HighLightView.LOCATIONTYPE.TOP)
                .maskType(HighLightView.MASK_TYPE.ROUNDRECT)
                .setHighLightPadding(0).setHighLightRadius(0);
        imv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalyticsEvents.onEndGuideClick(getApplicationContext());
                // Opens the introduction at index 7 from the guide image.
                showFuDetailFor(7);
                hImage.recycle();
                fuHighLight.remove();
            }
        });
        fuHighLight.setOnStateListener(new OnHighLightStateListener() {
            @Override
            public void onShow(HighLightView target) {
                ActivityUtils.onEvent(PluginManager.getInstance().getApplication(), "dade_details_lingfuslied_whyforothers");
            }

            @Override
            public void onRemove(HighLightView target) {
                if (!hImage.isRecycled()) {
                    hImage.recycle();
                }
                highLightShown = false;
            }
        });
        highLightShown = true;
        // Guides are queued through GuideHelper, which calls back onShowGuide to display them.
        GuideHelper queue = new GuideHelper(this);
        queue.enqueue(fuHighLight);
    }

    public void onLoginSync() {
    }

    /**
     * Lets outside code deliver a result through this activity's handling in onActivityResult.
     */
    public void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 显示签名框
     */
    private void showQianMingDialog(UserLabel label, final int model, final boolean isBuy) {
        // Any open signing dialog is closed first, because the field is overwritten with the new
        // one.
        if (qianMingDialog != null) {
            if (qianMingDialog.isShowing()) {
                qianMingDialog.dismiss();
            }
        }
        qianMingDialog = new CustomDialog(this, R.style.FyQianMingDialog);
        // OK validates through submitWish with the same model. Cancel asks for confirmation, and
        // that prompt's positive button closes the signing dialog through wishDialogListener.
        qianMingDialog.setButtons(R.string.fy_base_ok, R.string.fy_base_cancel, new CustomDialog.OnButtonClickListener() {

            @Override
            public void onOkClick(View v) {
                ActivityUtils.onEvent(PluginManager.getInstance().getApplication(), "dade_details_wish_submit");
                submitWish(model, isBuy);
            }

            @Override
            public void onCloseClick(View v) {
            }

            @Override
            public void onCancelClick(View v) {
                AlertDialog alertDialog = createConfirmDialog(R.string.fy_base_tips, R.string.fy_fu_qianming_notice_2,
                        R.string.fy_base_ok, R.string.fy_base_wait, wishDialogListener);
                alertDialog.show();
            }
        });
        //判断六六大顺的贵人
        if (mType == 7 && mFuId == 4) {
            qianMingDialog.setCustomView(R.layout.fy_layout_fu_dialog_qianming2);
        } else {
            qianMingDialog.setCustomView(R.layout.fy_layout_fu_dialog_qianming);
        }
        // The label object is kept on the dialog; submitWish writes the entered values back into
        // it.
        qianMingDialog.setData(label);

        View customView = qianMingDialog.getCustomView();

        TextView labelName = (TextView) customView.findViewById(R.id.fy_fu_qianming_label_name);
        TextView labelTime = (TextView) customView.findViewById(R.id.fy_fu_qianming_label_time);
        TextView labelAddr = (TextView) customView.findViewById(R.id.fy_fu_qianming_label_addr);
        TextView labelWish = (TextView) ViewUtils.findViewFromView(customView, R.id.fy_fu_qianming_label_wish);

        EditText editName = (EditText) customView.findViewById(R.id.fy_fu_qianming_edit_name);
        final TextView editTime = (TextView) customView.findViewById(R.id.fy_fu_qianming_text_time);
        EditText editAddr = (EditText) customView.findViewById(R.id.fy_fu_qianming_edit_addr);
        EditText editWish = (EditText) ViewUtils.findViewFromView(customView, R.id.fy_fu_qianming_edit_wish);

        // 名字
        if (!TextUtils.isEmpty(label.labelName)) {
            labelName.setText(label.labelName);
        } else {
            labelName.setVisibility(View.GONE);
            editName.setVisibility(View.GONE);
        }
        // 时辰
        labelTime.setText(label.labelTime);
        labelAddr.setText(label.labelAddr);
        labelWish.setText(label.labelWish);

        // Fields are cleared before any prefill, so nothing from an earlier label stays.
        editName.setText("");
        editTime.setText("");
        editAddr.setText("");
        editWish.setText("");

        // Model 0 prefills from the saved profile, a comma-separated list: name, year, 1-based
        // month, day, hour and optional address. For example "Li,1990,3,15,8" sets March 15, 1990
        // at 8 o'clock with no address.
        if (model == 0) {
            String user = FuPrefs.getUserInfo(this);
            if (user != null) {
                final String[] split = user.split(",");
                Calendar calendar = Calendar.getInstance();
                // Parsing assumes at least five numeric fields; a malformed profile throws
                // NumberFormatException here.
                calendar.set(Calendar.YEAR, Integer.parseInt(split[1]));
                calendar.set(Calendar.MONTH, Integer.parseInt(split[2]) - 1);
                calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(split[3]));
                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(split[4]));
                editTime.setText(lunarText(calendar));

                editName.setText(split[0]);
                if (split.length > 5) {
                    editAddr.setText(split[5]);
                }
                editTime.setTag(calendar);
            }
        } else if (model == 1) {
            ((ViewGroup) editWish.getParent()).setVisibility(View.GONE);
            // Model 1 is used for later steps of a chain, where the wish row and its tip are
            // hidden.
            customView.findViewById(R.id.fy_fu_qianming_wish_tip).setVisibility(View.GONE);
        }
        // The picker reports a 1-based month, stored here as month - 1. The chosen Calendar
        // becomes the time field's tag, which submitWish reads when saving.
        final LunarDatePickerDialog picker = new LunarDatePickerDialog(this, 0, new LunarDatePickerDialog.OnDateConfirmListener() {
            @Override
            public void onDateConfirmed(LunarDatePicker view, int lunar, int year, int month, int day, int hour, String hourTxt) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month - 1);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                editTime.setTag(calendar);
                String lunarTxt = lunarText(calendar);
                editTime.setText(lunarTxt);
            }
        });
        editTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.show();
            }
        });

        qianMingDialog.show();
    }

    /**
     * 显示灵符大图
     *
     * @param index       灵符在列表中的位置
     * @param dalroZa      当前选中的灵符
     * @param cmd         1 为整张灵符，其它为多张灵符中的一张
     * @param v           被点击的灵符视图
     * @param fiveFuIndex 被点击的灵符在多张灵符中的位置
     */
    private void showFuDialog(final int index, LingFu dalroZa, int cmd, View v, int fiveFuIndex) {
        // Full-size preview of one amulet. Tapping anywhere on it closes the dialog.
        final Dialog dialog = new Dialog(this, oms.mmc.R.style.OMSMMCDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.fy_layout_fu_item3, null);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != dialog && dialog.isShowing())
                    dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The window is the display size minus 29 dp in each direction.
        lp.width = display.getWidth() - UrlBuilder.dipToPx(this, 29.0F); //设置宽度
        lp.height = display.getHeight() - UrlBuilder.dipToPx(this, 29.0F);
        dialog.getWindow().setAttributes(lp);

        // Display data come from the adapter item at index, while the image comes from the cached
        // group bitmap or from the tapped part.
        final DalroZaAdapter adapter = (DalroZaAdapter) this.dalroZaLayout.getAdapter();
        LingFu fu = adapter.getItem(index);

        final FuView fuView = (FuView) ViewUtils.findViewFromView(view, R.id.fy_fu_item_fuview);
        fuLayout = (RelativeLayout) view.findViewById(R.id.vRlFu);
        // The save button hides itself so it is not in the capture, and the capture's completion
        // callback shows it again.
        view.findViewById(R.id.fy_fu_item_preoption).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                v.setVisibility(View.GONE);
                requestShareImage(fuLayout, new AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(boolean onMainThread) {
                        v.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
        ImageView fuBg = (ImageView) ViewUtils.findViewFromView(view, R.id.fu_bg);
        fuView.setFontSize(2.0F);
        final ImageView backLight = (ImageView) ViewUtils.findViewFromView(view, R.id.fy_fu_item_bcklight);
        final ShapeFlowView flowView = (ShapeFlowView) ViewUtils.findViewFromView(view, R.id.fy_fu_item_flow);

        Bitmap bitmap = null;

        // cmd 1 shows the whole group image, shared with the list and created on first use.
        // Otherwise the tapped part's resource is decoded and scaled.
        if (cmd == 1) {
            if (dalroZaBitmap == null) {
                dalroZaBitmap = FuCache.createFuBitmap(this, currentDalroZa);
            }
            bitmap = dalroZaBitmap;
            if (bitmap != null) {
                fuView.setImageBitmap(bitmap);
            }
        } else {
            // The index of the tapped part is stored on the passed item.
            dalroZa.fiveFuIndex = fiveFuIndex;
            bitmap = BitmapFactory.decodeResource(getResources(), ((FiveFuView) v).fuResId);
            bitmap = FuCache.scaleFuBitmap(this, bitmap);
            fuView.setImageBitmap(bitmap);
        }
        // A label is drawn only if it has a name, time or address; an all-empty label draws
        // nothing.
        UserLabel label = fu.userLabel;
        if (label != null && (!TextUtils.isEmpty(label.name) || !TextUtils.isEmpty(fu.userLabel.time) || !TextUtils.isEmpty(fu.userLabel.addr))) {
            fuView.setUserLabel(fu.userLabel);
        } else {
            fuView.setUserLabel(null);
        }

        Long now = System.currentTimeMillis();
        Long firstBuyTime = fu.firstBuyTime;
        Long lastTime = fu.lastTime;
        Long firstKaiGuangTime = fu.firstKaiGuangTime;
        Long firstJiachiTime = fu.firstJiachiTime;

        if (fu.isJiachi()) {
            // 加持状态
            fuBg.setBackgroundResource(R.drawable.fy_dalroza_bck_jia);
            // 第一次加持距请符不足 60 天时，补上开光、加持前的剩余间隔
            long totalInterval = 0L;
            // Worked example: kaiguang 10 days after qing and jiachi 20 days after kaiguang gives
            // 30 days < 60, so totalInterval = (15-10) + (45-20) = 30 days. The 60L literal keeps
            // these millisecond products in long; 60 days is 5,184,000,000 ms, beyond int.
            if (firstJiachiTime - firstBuyTime < 60L * 24 * 60 * 60 * 1000) {
                long gap = firstKaiGuangTime - firstBuyTime >= 15L * 24 * 60 * 60 * 1000 ? 0L
                        : 15L * 24 * 60 * 60 * 1000 - (firstKaiGuangTime - firstBuyTime);
                totalInterval = gap + (firstJiachiTime - firstKaiGuangTime >= 45L * 24 * 60 * 60 * 1000 ? 0L
                        : 45L * 24 * 60 * 60 * 1000 - (firstJiachiTime - firstKaiGuangTime));
            }
            // Blinks red when both the jiachi count window (jiachiNumber × 60 days + totalInterval
            // since the first jiachi) and 60 days + totalInterval since the last action have
            // passed. With jiachiNumber 1 and totalInterval 30 days, both tests need more than 90
            // days.
            if (now - firstJiachiTime > fu.jiachiNumber * 60L * 24 * 60 * 60 * 1000 + totalInterval
                    && now - lastTime > 60L * 24 * 60 * 60 * 1000 + totalInterval) {

                ObjectAnimator anim = (ObjectAnimator) fuView.getTag();
                if (anim == null) {
                    // Alpha pulses 0.65 → 1 → 0.65 over 2 s. Repeat mode 2 is reverse and count -1
                    // is infinite. The animator is kept as the view's tag so later passes can find
                    // and cancel it.
                    anim = ObjectAnimator.ofFloat(fuView, "alpha", 0.65f, 1f, 0.65f).setDuration(2000L);
                    anim.setRepeatMode(2);
                    anim.setRepeatCount(-1);
                }
                if (!anim.isRunning()) {
                    anim.start();
                    fuView.setTag(anim);
                }
                fuView.setBackgroundResource(R.drawable.fy_flxt_bg_red);
            } else {
                ObjectAnimator tag = (ObjectAnimator) fuView.getTag();
                if (null != tag) {
                    tag.cancel();
                    fuView.setAlpha(1);
                }
                fuBg.setBackgroundResource(R.drawable.fy_dalroza_bck_jia);
                fuView.setBackgroundResource(0);
            }

            // Flow shapes and back light last for 365 days + jiachiNumber × 60 days +
            // totalInterval after the last action. With jiachiNumber 2 and totalInterval 0 that is
            // 485 days.
            if (now - lastTime > 365L * 24 * 60 * 60 * 1000 + fu.jiachiNumber * 60L * 24 * 60 * 60 * 1000 + totalInterval) {
                backLight.setVisibility(View.INVISIBLE);
                ObjectAnimator tag = (ObjectAnimator) fuView.getTag();
                if (null != tag) {
                    tag.cancel();
                    fuView.setAlpha(1);
                }
                flowView.stop();
                flowView.setVisibility(View.INVISIBLE);
            } else {
                flowView.setVisibility(View.VISIBLE);
                // The 30 flow shapes are created once per view, each with a random value below 40.
                if (!flowView.isInitialized()) {
                    List<ShapeEntity> randoms = new ArrayList<ShapeEntity>();
                    for (int i = 0; i < 30; i++) {
                        randoms.add(new FlowShape(Math.random() * 40, view));
                    }
                    flowView.setShapeEntity(randoms);
                }
                flowView.start();
                // 显示背景光
                backLight.setVisibility(View.VISIBLE);
                ObjectAnimator st = (ObjectAnimator) backLight.getTag();
                if (st == null) {
                    st = ObjectAnimator.ofFloat(backLight, "alpha", 0f, 1f, 0f).setDuration(6000L);
                    st.setRepeatMode(2);
                    st.setRepeatCount(-1);
                    backLight.setTag(st);
                }
                st.start();
            }
        } else if (fu.isKaiguang()) {
            // 开光状态
            fuBg.setBackgroundResource(R.drawable.fy_dalroza_bck_jia);
            // Shortfall when kaiguang came less than 15 days after qing. Kaiguang 5 days after
            // qing gives 10 days, so blinking starts after 55 days and the light lasts 420 days.
            long intervalLq = lastTime - firstBuyTime < 15L * 24 * 60 * 60 * 1000
                    ? 15L * 24 * 60 * 60 * 1000 - (lastTime - firstBuyTime) : 0L;
            ObjectAnimator objectAnimator;
            if (now - lastTime > intervalLq + 45L * 24 * 60 * 60 * 1000) {
                fuBg.setBackgroundResource(R.drawable.fy_dalroza_default);
                objectAnimator = (ObjectAnimator) fuView.getTag();
                if (objectAnimator == null) {
                    objectAnimator = ObjectAnimator.ofFloat(fuView, "alpha", 0.65f, 1f, 0.65f).setDuration(2000L);
                    objectAnimator.setRepeatMode(2);
                    objectAnimator.setRepeatCount(-1);
                }
                if (!objectAnimator.isRunning()) {
                    objectAnimator.start();
                    fuView.setTag(objectAnimator);
                }

                fuView.setBackgroundResource(R.drawable.fy_flxt_bg_yellow);
            } else {
                fuBg.setBackgroundResource(R.drawable.fy_dalroza_bck_jia);
                fuView.setBackgroundResource(0);

                objectAnimator = (ObjectAnimator) fuView.getTag();
                if (null != objectAnimator) {
                    objectAnimator.cancel();
                    fuView.setAlpha(1);
                }
            }
            if (now - lastTime <= 410L * 24 * 60 * 60 * 1000 + intervalLq) {
                backLight.setVisibility(View.VISIBLE);
                objectAnimator = (ObjectAnimator) backLight.getTag();
                if (objectAnimator == null) {
                    objectAnimator = ObjectAnimator.ofFloat(backLight, "alpha", 0f, 1f, 0f).setDuration(6000L);
                    objectAnimator.setRepeatMode(2);
                    objectAnimator.setRepeatCount(-1);
                    backLight.setTag(objectAnimator);
                }
                objectAnimator.start();
            } else {
                backLight.setVisibility(View.INVISIBLE);
                objectAnimator = (ObjectAnimator) fuView.getTag();
                if (null != objectAnimator) {
                    objectAnimator.cancel();
                    fuView.setAlpha(1);
                }
            }
        } else if (fu.isQingfu()) {
            // 请灵符状态
            Long no1stbuy = firstBuyTime;
            // A zero first-purchase time falls back to the last action time.
            if (no1stbuy == 0L) {
                no1stbuy = lastTime;
            }
            ObjectAnimator objectAnimator;
            if (now - no1stbuy > 15L * 24 * 60 * 60 * 1000) {
                fuView.setBackgroundResource(R.drawable.fy_flxt_bg_yellow);
                objectAnimator = (ObjectAnimator) fuView.getTag();
                if (objectAnimator == null) {
                    objectAnimator = ObjectAnimator.ofFloat(fuView, "alpha", 0.65f, 1f, 0.65f).setDuration(2000L);
                    objectAnimator.setRepeatMode(2);
                    objectAnimator.setRepeatCount(-1);
                }
                if (!objectAnimator.isRunning()) {
                    objectAnimator.start();
                    fuView.setTag(objectAnimator);
                }
            } else {
                fuView.setBackgroundResource(0);
                objectAnimator = (ObjectAnimator) fuView.getTag();
                if (null != objectAnimator) {
                    objectAnimator.cancel();
                    fuView.setAlpha(1);
                }
            }
            // Up to 380 days after the last action the qing hint is turned off. After that only
            // the blinking stops, and this dialog does not turn the hint on.
            if (now - lastTime <= 380L * 24 * 60 * 60 * 1000) {
                dalroZaLayout.hideQingHint();
                qingFuMode = false;
            } else {
                objectAnimator = (ObjectAnimator) fuView.getTag();
                if (null != objectAnimator) {
                    objectAnimator.cancel();
                    fuView.setAlpha(1);
                }
            }
        }
        dialog.show();
    }

    @Override
    public void onPaySuccess(int paytype) {
        if (qingFuAgain) {
            ActivityUtils.onEvent(PluginManager.getInstance().getApplication(), "dade_details_qingfuagain_success");
        }
        ActivityUtils.onEvent(PluginManager.getInstance().getApplication(), "dade_pay");

        // Type 7 ids 3, 6 and 7 with a single item wait 2000 ms before the signing dialog; every
        // other case waits 200 ms.
        int delayMills = 200;
        if (mType == 7) {
            if ((mFuId == 3 || mFuId == 6 || mFuId == 7) && currentDalroZa != null && currentDalroZa.list != null && currentDalroZa.list.size() == 1) {
                delayMills = 2000;
            }
        }
        // The purchase count is hidden once something has been bought.
        if (buyNumberText != null) {
            buyNumberText.setVisibility(View.GONE);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshTopImageView();
            }
        });

        // The signing dialog uses the selected item's label when it has one, and the group's label
        // otherwise. model 0 prefills the saved profile.
        runDelayed(new Runnable() {
            @Override
            public void run() {
                //显示签名
                if (currentDalroZa != null) {
                    UserLabel label = currentDalroZa.userLabel;
                    if (selectedDalroZa != null && selectedDalroZa.userLabel != null) {
                        label = selectedDalroZa.userLabel;
                    }
                    showQianMingDialog(label, 0, true);
                }
            }
        }, delayMills);
        // The recommendation is looked up again after each payment.
        showRecommendText();
    }

    /**
     * currentDalroZa must be resolved first, because both loadBuyNumber and setupFuLayout read it.
     * wishDialogListener only exists from this point on.
     */
    public void initFuList(List<List<DadeFuyunItemsCreator.DalroZaWrapper>> fuList) {
        currentDalroZa = FuCache.findFu(fuList, mType - 1, mFuId);
        // 加载购买信息
        loadBuyNumber();
        setupFuLayout((FrameLayout) ViewUtils.findView(this,
                R.id.fy_fu_operation));

        // Assigned after setupFuLayout; dialogs that use it are opened only from user actions or
        // later callbacks.
        wishDialogListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                setWishDialogNothing(dialog, which);
            }
        };
    }

    private void setWishDialogNothing(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            ActivityUtils.onEvent(PluginManager.getInstance().getApplication(), "dade_details_wish_off");
            qianMingDialog.dismiss();
            if (!wishPending) {
                showKaiguangGuide(0, selectedDalroZa);
            }
            wishPending = false;
            onLoginSync();
        }
    }

    @Override
    public void onFuDataLoaded(List<List<DadeFuyunItemsCreator.DalroZaWrapper>> fuList) {
        // After a qing the data changes but the layout keeps its views; refresh redraws them from
        // the new group.
        if (needReload) {
            needReload = false;
            currentDalroZa = FuCache.findFu(fuList, mType - 1, mFuId);
            dalroZaLayout.refresh();
        }
        // After writing, the whole layout is replaced, which also replays the slide-in animation.
        // loginRefresh makes the main screen reload too.
        if (needReloadList) {
            needReloadList = false;
            ViewGroup parentLayout = (FrameLayout) ViewUtils.findView(this, R.id.fy_fu_operation);
            parentLayout.removeView(dalroZaLayout);
            currentDalroZa = FuCache.findFu(fuList, mType - 1, mFuId);
            setupFuLayout(parentLayout);
            loginRefresh = true;
        }
        // The first load after onCreate found no groups; this is where the screen is finally
        // built.
        if (pendingLoad) {
            pendingLoad = false;
            initFuList(fuList);
        }
    }

    @Override
    public void onScrollChanged(final boolean down) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Scrolling down hides the bottom buttons and scrolling up shows them.
                dalroZaLayout.showBottomButtons(false, !down);
                if (down) {
                    scrollUp = false;
                    scrollDown = true;
                } else {
                    scrollUp = true;
                    scrollDown = false;
                }
            }
        });
    }

    @Override
    public void onExpandChanged(boolean expanded) {
    }

    /**
     * Index 0 is the general explanation and logs an extra event. Other indexes open specific
     * introduction pages.
     */
    private void showFuDetailFor(int index) {
        if (index == 0) {
            ActivityUtils.onEvent(PluginManager.getInstance().getApplication(), "dade_details_explain");
        }
        MobclickAgent.onEvent(getApplicationContext(), "DaDe_ShuoMing_click");
        IntroductionDialog.newInstance(index).show(getSupportFragmentManager());
    }

    /**
     * Supplies the layout's item views and the title, top, bottom and end views. updateView turns
     * each item's stored times into visuals and writes the activity's mode flags.
     */
    private class DalroZaAdapter extends DalroZaLayout.Adapter<LingFu> {

        /**
         * Holds the multi-amulet layout made by the latest getView call.
         */
        UnknowFuLayout fineFuLayout;

        @Override
        public View createEndView() {
            View endView = getLayoutInflater().inflate(R.layout.fy_layout_fu_item_end, null);

            // Keeps the end button in the activity field so showFirstHighLight can anchor on it.
            endButton = (FontButton) ViewUtils
                    .findViewFromViewAndSetClick(endView, R.id.fy_fu_item_end_btn,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    qingFuAgain = true;
                                    ActivityUtils.onEvent(PluginManager.getInstance().getApplication(), "dade_details_qingfuagain");
                                    AnalyticsEvents.onQingFuAgainClick(getApplicationContext());
                                    ActionTracker.getInstance().record(getString(R.string.fy_dade_qing_more));
                                    qingFuAction();
                                }
                            });
            return endView;
        }

        @Override
        public View createPreOptionView() {
            View view = getLayoutInflater().inflate(R.layout.fy_layout_fu_item_preoption, null);
            ViewUtils.findViewFromViewAndSetClick(view, R.id.fy_fu_item_preoption, FyDalroZaActivity.this);
            return view;
        }

        @Override
        public View getView(int index, View view, ViewGroup parent) {
            // A new view is inflated on every call; the passed view is never reused.
            view = getLayoutInflater().inflate(R.layout.fy_layout_fu_item, parent, false);
            FuView fuView = (FuView) ViewUtils.findViewFromView(view, R.id.fy_fu_item_fuview);

            // Multi-amulet groups swap the single image and its background for a layout of parts,
            // inserted at the same child index.
            if (mType == 7 && (mFuId == 3 || mFuId == 6 || mFuId == 7 || mFuId == 9)) {
                ViewGroup rootLayout = (ViewGroup) view;
                // 用多张灵符的布局替换单张灵符及其背景
                int index2 = rootLayout.indexOfChild(fuView);
                rootLayout.removeView(fuView);
                View bg = view.findViewById(R.id.fu_bg);
                rootLayout.removeView(bg);

                if (mFuId == 3) {
                    fineFuLayout = new FiveFuLayout(FyDalroZaActivity.this);
                } else {
                    fineFuLayout = new FourFuLayout(FyDalroZaActivity.this);
                    if (mFuId == 6) {
                        fineFuLayout.fuImages = new int[]{R.drawable.fy_zhaocaifu1,
                                R.drawable.fy_zhaocaifu2, R.drawable.fy_zhaocaifu3, R.drawable.fy_zhaocaifu4};
                    } else if (mFuId == 7) {
                        fineFuLayout.fuImages = new int[]{R.drawable.fy_lldashunfu1,
                                R.drawable.fy_lldashunfu2, R.drawable.fy_lldashunfu3, R.drawable.fy_lldashunfu4};
                    } else if (mFuId == 9) {
                        fineFuLayout.fuImages = new int[]{R.drawable.fy_fubao1,
                                R.drawable.fy_fubao2, R.drawable.fy_fubao3, R.drawable.fy_fubao4};
                    }
                }
                // Id 3 gets five parts and the other multi ids get four, one per entry in
                // fuImages.
                int size = mFuId == 3 ? 5 : 4;
                for (int i = 0; i < size; i++) {
                    final FiveFuView fiveFu = (FiveFuView) LayoutInflater.from(FyDalroZaActivity.this).inflate(R.layout.fy_layout_fu_item2, null);
                    fiveFu.setBackgroundResource(R.drawable.fy_dalroza_default);
                    fiveFu.showDefault();
                    fineFuLayout.addView(fiveFu);
                }
                final int position = index;
                fineFuLayout.setFuLayoutCkickListener(new UnknowFuLayout.OnFuClickListener() {
                    @Override
                    public void onFuClick(View v, int fuIndex) {
                        // Taps are ignored with no items, a busy layout or no selection. Otherwise
                        // the full-size dialog opens with cmd 0 for the tapped part.
                        if (currentDalroZa == null || currentDalroZa.list.size() == 0 || !dalroZaLayout.isIdle() || selectedDalroZa == null) {
                            return;
                        }
                        ActivityUtils.onEvent(PluginManager.getInstance().getApplication(), "dade_details_lingfuclick");
                        showFuDialog(position, selectedDalroZa, 0, v, fuIndex);
                    }
                });
                RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                fineFuLayout.setTag("FineFuView");
                // An empty group shows the empty state after one second; state 1 is set at once.
                if (currentDalroZa == null || currentDalroZa.list.size() == 0) {
                    fineFuLayout.state = 1;
                    fineFuLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fineFuLayout.showEmpty();
                        }
                    }, 1000);
                } else {
                    fineFuLayout.setVisibility(true);
                }
                rootLayout.addView(fineFuLayout, index2, rParams);
                return view;
            }
            // Single-amulet views share the cached group bitmap; if creation returns null the view
            // keeps its default image.
            if (dalroZaBitmap == null) {
                dalroZaBitmap = FuCache.createFuBitmap(FyDalroZaActivity.this, currentDalroZa);
            }
            if (dalroZaBitmap != null) {
                fuView.setImageBitmap(dalroZaBitmap);
            }
            return view;
        }

        @Override
        public View createTitleView(ViewGroup container) {
            FyTitleView fyTitleView = new FyTitleView(FyDalroZaActivity.this);
            fyTitleView.getTopLeftLayout().setOnClickListener(FyDalroZaActivity.this);
            fyTitleView.getTopLeftView().setOnClickListener(FyDalroZaActivity.this);

            fyTitleView.getTopRightView().setOnClickListener(FyDalroZaActivity.this);
            if (currentDalroZa != null) {
                fyTitleView.setupTopTitleText(currentDalroZa.fuName);
            }
            return fyTitleView;
        }

        @Override
        public View createTopView(ViewGroup container) {
            View view = getLayoutInflater().inflate(R.layout.fy_layout_fu_item_toplabel, null);
            ViewUtils.findViewFromViewAndSetClick(view, R.id.fy_fu_item_top_image, FyDalroZaActivity.this);
            return view;
        }

        @Override
        public View createBottomView() {
            View bottomView = getLayoutInflater().inflate(R.layout.fy_layout_fu_item_bottom, null);

            // These fields are assigned only here; clicks on the status image and writing button
            // come back to the activity's onClick.
            statusImage = (ImageView) ViewUtils
                    .findViewFromViewAndSetClick(bottomView, R.id.fy_fu_operation_item_bottom_status_image, FyDalroZaActivity.this);
            huafuImage = (ImageView) ViewUtils.findViewFromViewAndSetClick(bottomView, R.id.huafu, FyDalroZaActivity.this);
            nameText = (TextView) ViewUtils.findViewFromView(bottomView, R.id.fy_fu_operation_item_bottom_name_text);
            recommendText = (TextView) bottomView.findViewById(R.id.fy_fu_buy_and_buy);
            recommendText.setOnClickListener(FyDalroZaActivity.this);
            buyNumberText = (TextView) bottomView.findViewById(R.id.fy_fu_qing_number);
            return bottomView;
        }

        @Override
        public int getCount() {
            // A missing group or list counts as zero items.
            return (currentDalroZa != null && currentDalroZa.list != null) ? currentDalroZa.list.size() : 0;
        }

        public LingFu getItem(int index) {
            // Out-of-range or empty cases return null instead of throwing.
            if (currentDalroZa != null && currentDalroZa.list != null && currentDalroZa.list.size() > 0
                    && currentDalroZa.list.size() > index) {
                return currentDalroZa.list.get(index);
            }
            return null;
        }

        @Override
        public void updateView(final int position, View convert, View top, int cmd, boolean isAnimation) {
            LingFu dalroZa = getItem(position);
            FuView fuView = (FuView) convert.findViewById(R.id.fy_fu_item_fuview);
            ImageView fuBg = (ImageView) convert.findViewById(R.id.fu_bg);

            UnknowFuLayout fineFu = null;
            if (mType == 7 && (mFuId == 3 || mFuId == 6 || mFuId == 7
                    || mFuId == 9)) {
                // Found by the "FineFuView" tag that getView sets on the multi-amulet layout.
                fineFu = (UnknowFuLayout) convert.findViewWithTag("FineFuView");
                // 向下滑动到第一个灵符时播放入场效果
                if (position == 0 && scrollDown && fineFu.needEnterAnim) {
                    fineFu.playEnterAnim();
                    fineFu.needEnterAnim = false;
                }
            }
            ImageView backLight = (ImageView) convert.findViewById(R.id.fy_fu_item_bcklight);
            ShapeFlowView flowView = (ShapeFlowView) convert.findViewById(R.id.fy_fu_item_flow);

            // A stored label from FuBurnHelper replaces the item's label, but only for items that
            // already carry one.
            if (dalroZa != null && dalroZa.userLabel != null) {
                UserLabel label = FuBurnHelper.getUserLabel(getApplicationContext(), dalroZa.getFuId());
                if (label != null) {
                    dalroZa.userLabel = label;
                }
            }
            if (dalroZa != null) {
                TextView topText = (TextView) top.findViewById(R.id.fy_fu_item_top_text);
                ImageView topImage = (ImageView) top.findViewById(R.id.fy_fu_item_top_image);

                int visibility = View.GONE;
                // The top sign prompt shows when no stored label exists or the label's name, time
                // and address are all empty. Otherwise the title shows the signer's name.
                if (mType == 7 && (mFuId == 3 || mFuId == 6 || mFuId == 7 || mFuId == 9) && fineFu != null) {
                    if (dalroZa.userLabel != null && FuBurnHelper.getUserLabel(getApplicationContext(), dalroZa.getFuId()) != null) {
                        if (TextUtils.isEmpty(dalroZa.userLabel.name) && TextUtils.isEmpty(dalroZa.userLabel.time)
                                && TextUtils.isEmpty(dalroZa.userLabel.addr)) {
                            fineFu.setUserLabel(null);
                            topText.setText(R.string.fy_fu_qianming_title_un);
                            visibility = View.VISIBLE;
                        } else {
                            fineFu.setUserLabel(dalroZa.userLabel);
                            topText.setText(getString(R.string.fy_fu_qianming_title).concat(dalroZa.userLabel.name));
                        }
                    } else {
                        fineFu.setUserLabel(null);
                        topText.setText(R.string.fy_fu_qianming_title_un);
                        visibility = View.VISIBLE;
                    }
                } else {
                    if (dalroZa.userLabel != null && FuBurnHelper.getUserLabel(getApplicationContext(), dalroZa.getFuId()) != null) {
                        if (TextUtils.isEmpty(dalroZa.userLabel.name) && TextUtils.isEmpty(dalroZa.userLabel.time)
                                && TextUtils.isEmpty(dalroZa.userLabel.addr)) {
                            fuView.setUserLabel(null);
                            topText.setText(R.string.fy_fu_qianming_title_un);
                            visibility = View.VISIBLE;
                        } else {
                            fuView.setUserLabel(dalroZa.userLabel);
                            topText.setText(getString(R.string.fy_fu_qianming_title).concat(dalroZa.userLabel.name));
                        }
                    } else {
                        fuView.setUserLabel(null);
                        topText.setText(R.string.fy_fu_qianming_title_un);
                        visibility = View.VISIBLE;
                    }
                }

                topImage.setVisibility(visibility);
                Long now = System.currentTimeMillis();
                Long firstBuyTime = dalroZa.firstBuyTime;
                Long lastTime = dalroZa.lastTime;

                Long firstKaiGuangTime = dalroZa.firstKaiGuangTime;
                Long firstJiachiTime = dalroZa.firstJiachiTime;

                // 是否提示重新请符
                boolean showQing;
                // Jiachi uses the same windows as the full-size dialog; when due it also shows the
                // jiachi hint and sets jiachiMode and needJiachiGuide.
                if (dalroZa.isJiachi()) {
                    // 加持状态
                    if (cmd == 0) {
                        if (mType == 7 && (mFuId == 3 || mFuId == 6 || mFuId == 7 || mFuId == 9) && fineFu != null) {
                            fineFu.setBgResource(R.drawable.fy_dalroza_bck_jia);
                        } else {
                            fuBg.setBackgroundResource(R.drawable.fy_dalroza_bck_jia);
                        }
                    }
                    // 第一次加持距请符不足 60 天时，补上开光、加持前的剩余间隔
                    long totalInterval = 0L;
                    if (firstJiachiTime - firstBuyTime < 60L * 24 * 60 * 60 * 1000) {
                        long gap = firstKaiGuangTime - firstBuyTime >= 15L * 24 * 60 * 60 * 1000 ? 0L
                                : 15L * 24 * 60 * 60 * 1000 - (firstKaiGuangTime - firstBuyTime);
                        totalInterval = gap + (firstJiachiTime - firstKaiGuangTime >= 45L * 24 * 60 * 60 * 1000 ? 0L
                                : 45L * 24 * 60 * 60 * 1000 - (firstJiachiTime - firstKaiGuangTime));
                    }
                    if (now - firstJiachiTime > dalroZa.jiachiNumber * 60L * 24 * 60 * 60 * 1000 + totalInterval
                            && now - lastTime > 60L * 24 * 60 * 60 * 1000 + totalInterval) {
                        dalroZaLayout.showJiachiHint();
                        jiachiMode = true;
                        needJiachiGuide = true;
                        if (mType == 7 && (mFuId == 3 || mFuId == 6 || mFuId == 7 || mFuId == 9) && fineFu != null) {
                            fineFu.setMaskResource(R.drawable.fy_flxt_bg_red);
                            fineFu.startBlink();
                        } else {
                            ObjectAnimator anim = (ObjectAnimator) fuView.getTag();
                            if (anim == null) {
                                anim = ObjectAnimator.ofFloat(fuView, "alpha", 0.65f, 1f, 0.65f).setDuration(2000L);
                                anim.setRepeatMode(2);
                                anim.setRepeatCount(-1);
                            }
                            if (!anim.isRunning()) {
                                anim.start();
                                fuView.setTag(anim);
                            }
                            fuView.setBackgroundResource(R.drawable.fy_flxt_bg_red);
                        }
                    } else {
                        dalroZaLayout.hideJiachiHint();
                        jiachiMode = false;
                        needJiachiGuide = false;
                        if (mType == 7 && (mFuId == 3 || mFuId == 6 || mFuId == 7 || mFuId == 9) && fineFu != null) {
                            fineFu.stopBlink();
                            fineFu.setMaskResource(0);
                            fineFu.setBgResource(R.drawable.fy_dalroza_bck_jia);
                        } else {
                            ObjectAnimator anim = (ObjectAnimator) fuView.getTag();
                            if (anim != null) {
                                anim.cancel();
                                fuView.setAlpha(1);
                            }
                            fuBg.setBackgroundResource(R.drawable.fy_dalroza_bck_jia);
                            fuView.setBackgroundResource(0);
                        }
                    }
                    // Any jiachi item shows the jia image on the status button.
                    statusImage.setImageResource(R.drawable.fy_dalroza_jia);

                    // Inside 365 days + jiachiNumber × 60 days + totalInterval since the last
                    // action, the light and flow continue. Past it, the red mask stays without
                    // blinking and a new qing is suggested.
                    if (now - lastTime <= 365L * 24 * 60 * 60 * 1000 + dalroZa.jiachiNumber * 60L * 24 * 60 * 60 * 1000 + totalInterval) {
                        flowView.setVisibility(View.VISIBLE);
                        if (!flowView.isInitialized()) {
                            List<ShapeEntity> randoms = new ArrayList<ShapeEntity>();
                            for (int i = 0; i < 30; i++) {
                                randoms.add(new FlowShape(Math.random() * 40, convert));
                            }
                            flowView.setShapeEntity(randoms);
                        }
                        flowView.startDelayed(300L);
                        if (mType == 7 && (mFuId == 3 || mFuId == 6 || mFuId == 7 || mFuId == 9) && fineFu != null) {
                            fineFu.showLight();
                        } else {
                            backLight.setVisibility(View.VISIBLE);
                            // 显示背景光
                            ObjectAnimator objectAnimator = (ObjectAnimator) backLight.getTag();
                            if (objectAnimator == null) {
                                objectAnimator = ObjectAnimator.ofFloat(backLight, "alpha", 0f, 1f, 0f).setDuration(6000L);
                                objectAnimator.setRepeatMode(2);
                                objectAnimator.setRepeatCount(-1);
                                backLight.setTag(objectAnimator);
                            }
                            objectAnimator.start();
                        }
                        showQing = false;
                    } else {
                        if (mType == 7 && (mFuId == 3 || mFuId == 6 || mFuId == 7 || mFuId == 9) && fineFu != null) {
                            fineFu.hideLight();
                            fineFu.stopBlink();
                            fineFu.setMaskResource(R.drawable.fy_flxt_bg_red);
                        } else {
                            backLight.setVisibility(View.INVISIBLE);
                            ObjectAnimator tag = (ObjectAnimator) fuView.getTag();
                            if (null != tag) {
                                tag.cancel();
                                fuView.setAlpha(1);
                            }
                            fuView.setBackgroundResource(R.drawable.fy_flxt_bg_red);
                        }
                        flowView.stop();
                        flowView.setVisibility(View.INVISIBLE);
                        showQing = true;
                    }

                } else if (dalroZa.isKaiguang()) {
                    // 开光状态
                    if (cmd == 0) {
                        if (mType == 7 && (mFuId == 3 || mFuId == 6 || mFuId == 7 || mFuId == 9) && fineFu != null) {
                            fineFu.setBgResource(R.drawable.fy_dalroza_bck_jia);
                        } else {
                            fuBg.setBackgroundResource(R.drawable.fy_dalroza_bck_jia);
                        }
                    }
                    // Kaiguang 5 days after qing gives a 10-day shortfall, so the jiachi hint
                    // starts after 55 days and the light ends after 420 days.
                    long gap = lastTime - firstBuyTime < 15L * 24 * 60 * 60 * 1000
                            ? 15L * 24 * 60 * 60 * 1000 - (lastTime - firstBuyTime) : 0L;
                    ObjectAnimator objectAnimator;
                    // When due, this sets jiachiMode and the guide flag, blinks yellow and
                    // switches to the default background.
                    if (now - lastTime > gap + 45L * 24 * 60 * 60 * 1000) {
                        jiachiMode = true;
                        dalroZaLayout.showJiachiHint();
                        needJiachiGuide = true;
                        if (mType == 7 && (mFuId == 3 || mFuId == 6 || mFuId == 7 || mFuId == 9) && fineFu != null) {
                            fineFu.setBgResource(R.drawable.fy_dalroza_default);
                            fineFu.setMaskResource(R.drawable.fy_flxt_bg_yellow);
                            fineFu.startBlink();
                        } else {
                            fuBg.setBackgroundResource(R.drawable.fy_dalroza_default);
                            objectAnimator = (ObjectAnimator) fuView.getTag();
                            if (objectAnimator == null) {
                                objectAnimator = ObjectAnimator.ofFloat(fuView, "alpha", 0.65f, 1f, 0.65f).setDuration(2000L);
                                objectAnimator.setRepeatMode(2);
                                objectAnimator.setRepeatCount(-1);
                            }
                            if (!objectAnimator.isRunning()) {
                                objectAnimator.start();
                                fuView.setTag(objectAnimator);
                            }
                            fuView.setBackgroundResource(R.drawable.fy_flxt_bg_yellow);
                        }
                    } else {
                        dalroZaLayout.hideJiachiHint();
                        jiachiMode = false;
                        needJiachiGuide = false;
                        if (mType == 7 && (mFuId == 3 || mFuId == 6 || mFuId == 7 || mFuId == 9) && fineFu != null) {
                            fineFu.stopBlink();
                            fineFu.setBgResource(R.drawable.fy_dalroza_bck_jia);
                            fineFu.setMaskResource(0);
                        } else {
                            fuBg.setBackgroundResource(R.drawable.fy_dalroza_bck_jia);
                            fuView.setBackgroundResource(0);
                            objectAnimator = (ObjectAnimator) fuView.getTag();
                            if (null != objectAnimator) {
                                objectAnimator.cancel();
                                fuView.setAlpha(1);
                            }
                        }
                    }
                    statusImage.setImageResource(R.drawable.fy_dalroza_jia);

                    // Inside 410 days + gap since the last action the back light continues; past
                    // it a new qing is suggested.
                    if (now - lastTime <= 410L * 24 * 60 * 60 * 1000 + gap) {
                        if (mType == 7 && (mFuId == 3 || mFuId == 6 || mFuId == 7 || mFuId == 9) && fineFu != null) {
                            fineFu.showLight();
                        } else {
                            backLight.setVisibility(View.VISIBLE);
                            objectAnimator = (ObjectAnimator) backLight.getTag();
                            if (objectAnimator == null) {
                                objectAnimator = ObjectAnimator.ofFloat(backLight, "alpha", 0f, 1f, 0f).setDuration(6000L);
                                objectAnimator.setRepeatMode(2);
                                objectAnimator.setRepeatCount(-1);
                                backLight.setTag(objectAnimator);
                            }
                            objectAnimator.start();
                        }
                        showQing = false;
                    } else {
                        if (mType == 7 && (mFuId == 3 || mFuId == 6 || mFuId == 7 || mFuId == 9) && fineFu != null) {
                            fineFu.hideLight();
                            fineFu.stopBlink();
                        } else {
                            backLight.setVisibility(View.INVISIBLE);
                            objectAnimator = (ObjectAnimator) fuView.getTag();
                            if (null != objectAnimator) {
                                objectAnimator.cancel();
                                fuView.setAlpha(1);
                            }
                        }
                        showQing = true;
                    }

                } else if (dalroZa.isQingfu()) {
                    // 请灵符状态
                    Long noBuyTime = firstBuyTime;
                    if (noBuyTime == 0L) {
                        noBuyTime = lastTime;
                    }
                    // A qingfu item is due for kaiguang 15 days after its first purchase, or after
                    // its last action when no first purchase time is stored.
                    if (now - noBuyTime > 15L * 24 * 60 * 60 * 1000) {
                        jiachiMode = true;
                        dalroZaLayout.showJiachiHint();
                        needJiachiGuide = true;
                        if (mType == 7 && (mFuId == 3 || mFuId == 6 || mFuId == 7 || mFuId == 9) && fineFu != null) {
                            fineFu.setMaskResource(R.drawable.fy_flxt_bg_yellow);
                            fineFu.startBlink();
                        } else {
                            fuView.setBackgroundResource(R.drawable.fy_flxt_bg_yellow);
                            ObjectAnimator objectAnimator = (ObjectAnimator) fuView.getTag();
                            if (objectAnimator == null) {
                                objectAnimator = ObjectAnimator.ofFloat(fuView, "alpha", 0.65f, 1f, 0.65f).setDuration(2000L);
                                objectAnimator.setRepeatMode(2);
                                objectAnimator.setRepeatCount(-1);
                            }
                            if (!objectAnimator.isRunning()) {
                                objectAnimator.start();
                                fuView.setTag(objectAnimator);
                            }
                        }
                    } else {
                        dalroZaLayout.hideJiachiHint();
                        jiachiMode = false;
                        needJiachiGuide = false;
                        if (mType == 7 && (mFuId == 3 || mFuId == 6 || mFuId == 7 || mFuId == 9) && fineFu != null) {
                            fineFu.stopBlink();
                            fineFu.setMaskResource(0);
                        } else {
                            fuView.setBackgroundResource(0);
                            ObjectAnimator objectAnimator = (ObjectAnimator) fuView.getTag();
                            if (null != objectAnimator) {
                                objectAnimator.cancel();
                                fuView.setAlpha(1);
                            }
                        }
                    }
                    // Qingfu items show the kai image on the status button.
                    statusImage.setImageResource(R.drawable.fy_dalroza_kai);

                    // After 380 days since the last action, blinking stops and a new qing is
                    // suggested.
                    if (now - lastTime <= 380L * 24 * 60 * 60 * 1000) {
                        showQing = false;
                    } else {
                        if (mType == 7 && (mFuId == 3 || mFuId == 6 || mFuId == 7 || mFuId == 9) && fineFu != null) {
                            fineFu.stopBlink();
                        } else {
                            ObjectAnimator objectAnimator = (ObjectAnimator) fuView.getTag();
                            if (null != objectAnimator) {
                                objectAnimator.cancel();
                                fuView.setAlpha(1);
                            }
                        }
                        showQing = true;
                    }
                } else {
                    // Items in no known state return early and leave the hints and modes as they
                    // were.
                    fuBottomView = dalroZaLayout;
                    return;
                }
                // A suggested qing overrides the jiachi hint set earlier in this pass, so only one
                // of the two hints is shown.
                if (showQing) {
                    jiachiMode = false;
                    dalroZaLayout.hideJiachiHint();
                    qingFuMode = true;
                    dalroZaLayout.showQingHint();
                } else {
                    dalroZaLayout.hideQingHint();
                    qingFuMode = false;
                }
            }
            fuBottomView = dalroZaLayout;
        }
    }


    /**
     * Called when a capture finishes so a hidden save button can reappear; shareImage passes true.
     */
    interface AnimationEndListener {
        void onAnimationEnd(boolean onMainThread);
    }

    @Override
    public void onClick(final View v) {
        // Ignored while the layout is busy. With a selection it runs the next step; without one it
        // starts a qing.
        if (v.getId() == R.id.fy_fu_operation_item_bottom_status_image) {
            if (!dalroZaLayout.isIdle()) {
                return;
            }
            if (selectedDalroZa != null) {
                if (selectedDalroZa.isQingfu() && !selectedDalroZa.isKaiguang()) {
                    kaiguangAction();
                } else if (selectedDalroZa.isKaiguang() && !selectedDalroZa.isJiachi()
                        || selectedDalroZa.isJiachi()) {
                    if (selectedDalroZa.isJiachi()) {
                        // A jiachi item that is neither due nor suggested for qing asks for
                        // confirmation first. A due one goes straight to jiachi.
                        if (jiachiMode || qingFuMode) {
                            jiachiAction();
                        } else {

                            final Dialog dialog = new Dialog(FyDalroZaActivity.this, oms.mmc.R.style.OMSMMCDialog);
                            dialog.setContentView(R.layout.fy_layout_fu_dialog_jiachi);
                            dialog.setCancelable(true);
                            dialog.setCanceledOnTouchOutside(true);
                            Display display = getWindowManager().getDefaultDisplay();
                            Window window = dialog.getWindow();
                            // Without a window the dialog can't be sized, so the click does
                            // nothing.
                            if (null == window) {
                                return;
                            }
                            WindowManager.LayoutParams lp = window.getAttributes();
                            lp.width = display.getWidth() - UrlBuilder.dipToPx(FyDalroZaActivity.this, 29.0F); //设置宽度
                            dialog.getWindow().setAttributes(lp);
                            dialog.findViewById(R.id.huafu_yes).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    jiachiAction();
                                    dialog.dismiss();
                                }
                            });
                            dialog.findViewById(R.id.huafu_no).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    } else {
                        jiachiAction();
                    }
                }
            } else {
                ActionTracker.getInstance().record(getString(R.string.fy_dade_qing));
                qingFuAction();
            }
        } else if (v.getId() == R.id.huafu) {  // 写灵符
            if (!dalroZaLayout.isIdle()) {
                return;
            }
            AnalyticsEvents.onHuafuClick(getApplicationContext());
            AnalyticsEvents.onHuafuOpen(getApplicationContext());
            if (selectedDalroZa != null) {
                // A missing label or missing name opens the confirmation that offers signing
                // first. Otherwise writing opens for the selected item's type, id and item id.
                if (selectedDalroZa.userLabel == null || selectedDalroZa.userLabel.name == null) {  // 没有签名
                    showHuafuDialog();
                } else {
                    FuNavigator.openHuafu(this,
                            selectedDalroZa.getType(), selectedDalroZa.getId(), selectedDalroZa.getFuId());
                }
            } else {
                Toast.makeText(FyDalroZaActivity.this, R.string.xianQingFu, Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.fy_fu_item_top_image) {
            if (!dalroZaLayout.isIdle()) {
                return;
            }
            // Signing from the top prompt needs a selected item that has a label object. Pending
            // labels are synced before the dialog opens.
            if (selectedDalroZa == null || selectedDalroZa.userLabel == null) {
                return;
            }
            shareCurrentFu();
            showQianMingDialog(selectedDalroZa.userLabel, 0, false);
        } else if (v.getId() == R.id.fy_top_back_image) {
            // 返回
            onBackPressed();

        } else if (v.getId() == R.id.fy_top_menu_image) {
            // 详述
            AnalyticsEvents.onMenuClick(getApplicationContext());
            showFuDetailFor(0);

        } else if (v.getId() == R.id.fy_dialog_tuijian_cancel) {
            tuiJianDialog.dismiss();
        } else if (v.getId() == R.id.fy_dialog_tuijian_link) {
            // 链接
            tuiJianDialog.dismiss();
            // The link is stored as the view's tag; an empty tag opens nothing but still logs the
            // general link event.
            final String link = (String) v.getTag();

            if (!TextUtils.isEmpty(link)) {
                WebBrowserActivity.goBrowser(this, link, null, null);
            }

            // 统计
            AnalyticsEvents.onTuijianLinkClick(this);
            if (getString(R.string.fy_tuijian_link_jingpi).equals(link)) {
                AnalyticsEvents.onJingpiLinkClick(this);
            } else if (getString(R.string.fy_tuijian_link_hehun).equals(link)) {
                AnalyticsEvents.onHehunLinkClick(this);
            } else if (getString(R.string.fy_tuijian_link_doushu).equals(link)) {
                AnalyticsEvents.onDoushuLinkClick(this);
            }

        } else if (v.getId() == R.id.fy_dialog_tuijian_qing1 || v.getId() == R.id.fy_dialog_tuijian_qing2) {
            tuiJianDialog.dismiss();
            if (v.getTag() != null) {
                // The tag holds a combined number that LingFu.getType and LingFu.getId split into
                // the type and id to open.
                int num = (Integer) v.getTag();
                FuNavigator.openFuDetail(this, LingFu.getType(num), LingFu.getId(num));
            }
        } else if (v.getId() == R.id.fy_fu_item_preoption) {
            // Captures the layout stored by updateView, with the save button hidden until the
            // capture completes.
            v.setVisibility(View.GONE);
            requestShareImage(fuBottomView, new AnimationEndListener() {
                @Override
                public void onAnimationEnd(boolean onMainThread) {
                    v.setVisibility(View.VISIBLE);
                }
            });
        } else if (v.getId() == R.id.fy_fu_operation_item_bottom_comment_text) {
            CommentHelper.openComment(getActivity());
        } else if (v == recommendText) {
            // A tap without a recommendation only hides the line. Otherwise the recommended detail
            // opens and this screen closes.
            if (recommendDalroZa == null) {
                recommendText.setVisibility(View.GONE); // 没有推荐灵符
                return;
            }
            AnalyticsEvents.onRecommendClick(getApplicationContext());
            FuNavigator.openFuDetail(this, recommendDalroZa.getType(), recommendDalroZa.getId());
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fy_activity_fu);
        // Bound to the main looper, so postToHandler runnables run on the UI thread.
        mainHandler = new Handler(Looper.getMainLooper());

        ActivityUtils.onEvent(PluginManager.getInstance().getApplication(), "dade_details");
        fuDataManager = AmuletCatalog.getInstance(getApplicationContext());
        fuDataManager.addListener(this);
        // Type defaults to 1 and id to 0 when the extras are missing.
        mType = getIntent().getIntExtra("ext_data", 1);
        mFuId = getIntent().getIntExtra("ext_data_1", 0);
        mCmd = getIntent().getIntExtra("ext_flag", 0);

        // freeType, orderInfo, activityId and prizeId come from the paid-screen base class.
        // checkFreeFu reads freeType.
        freeType = getIntent().getIntExtra("ext_data_6", 0);
        orderInfo = getIntent().getStringExtra("ext_data_7");
        activityId = getIntent().getLongExtra("ext_data_8", 0L);
        prizeId = getIntent().getStringExtra("ext_data_9");

        // Only the exact order info "launch_free_fu" turns on free-order handling.
        if (!ChannelUtils.isEmptyValue(orderInfo) && orderInfo.equals("launch_free_fu")) {
            freeOrderEnabled = true;
        }

        int tag = getIntent().getIntExtra("ext_tag", 0);
        if (tag == 1) {
            AnalyticsEvents.onEnterWithTag1(this);
        } else if (tag == 2) {
            AnalyticsEvents.onEnterWithTag2(this);
        }

        List<List<DadeFuyunItemsCreator.DalroZaWrapper>> fuList = fuDataManager.getFuGroups();
        loginReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                loginRefresh = true;
            }
        };

        loadRecommendConfig();
        // A null group list means the catalog has not loaded yet. pendingLoad makes onFuDataLoaded
        // build the screen later.
        if (fuList == null) {
            pendingLoad = true;
            fuDataManager.loadData();
        } else {
            initFuList(fuList);
        }

        // The free-order check waits 2 s so the layout and currentDalroZa are ready for its
        // dialog.
        postToHandler(new Runnable() {
            @Override
            public void run() {
                checkFreeFu();
            }
        }, 2000);
        MobclickAgent.onEvent(getActivity(), "highincome_dadefuyun_analyse", "灵符操作");
        // Read after the layout is set up, but consumed only when the slide-in animation ends,
        // after onCreate has returned.
        if (getIntent().getBooleanExtra("isComeFromMyDalroZa", false)) {
            myDalroZaCmd = getIntent().getIntExtra("myDalroZaActionCmd", 0);
            myDalroZaId = getIntent().getStringExtra("myDalroZaId");
        }
    }

    @Override
    protected void onDestroy() {
        // Recycled here because list views and dialogs share this bitmap until the screen closes.
        if (null != dalroZaBitmap) {
            dalroZaBitmap.recycle();
            dalroZaBitmap = null;
        }
        // Cancels requests tagged with this activity, such as the buy-count request, before the
        // views go away.
        ApiRequester.getInstance(this).cancel(this);
        super.onDestroy();
        CommentHelper.setActive(getActivity(), false);
    }

    @Override
    protected void onResume() {
        // Registered here and unregistered in onPause, so login broadcasts count only while the
        // screen is in front.
        ReceiverUtil.registerReceiver(this,
                loginReceiver, new IntentFilter("mmc.talvavan.login.action"));
        fuDataManager.addListener(this);
        super.onResume();
        if (needSyncCheck) {
            needSyncCheck = false;

            if (UserSession.getInstance().isLogin() && UserSession.getInstance().getUserInfo() != null) {
                ActivityUtils.onEvent(PluginManager.getInstance().getApplication(), "dade_Sign_in_success");
                Toast.makeText(getApplicationContext(), R.string.fy_fu_info_sync_service, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onPause() {
        // The catalog listener is removed while paused; onResume adds it again.
        unregisterReceiver(loginReceiver);
        if (null != fuDataManager) {
            fuDataManager.removeListener(this);
        }
        if (dalroZaLayout != null) {
            dalroZaLayout.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onPaySucceeded(String key) {
        // key is a PayType value as a decimal string, for example the value that onActivityResult
        // passes through String.valueOf.
        super.onPaySucceeded(key);
        MobclickAgent.onEvent(this, "UFE_dade_5");
        // Any paid order makes the main screen reload on exit, arms the back-press notification
        // and sets the stored flag.
        loginRefresh = true;
        offlineCeremonyShown = true;
        KeyValueStore.putLegacy(this, "SHOW_DADE_LOGIN_DIALOG", Boolean.TRUE);
        // Every paid type reloads the catalog; the switch only decides how the current view
        // reacts.
        fuDataManager.loadData();//重新加载灵符列表

        switch (PaymentParams.PayType.valueOf(Integer.valueOf(key))) {
            case QING:
                // Qing waits for the reload, which refreshes the layout through needReload, and
                // returns without keeping the screen on.
                needReload = true;
                return;
            case KAIGUANG:
                // KAIGUANG and JIACHI update selectedDalroZa in place, so a selected item is
                // required here. firstKaiGuangTime and lastTime get the same instant, which the
                // later 15-day shortfall relies on.
                selectedDalroZa.setKaiguang(true);
                selectedDalroZa.lastTime = System.currentTimeMillis();
                selectedDalroZa.firstKaiGuangTime = selectedDalroZa.lastTime;
                dalroZaLayout.onKaiguangSuccess();
                break;
            case JIACHI:
                selectedDalroZa.setJiachi(true);
                selectedDalroZa.lastTime = System.currentTimeMillis();
                // If the last run expired, counting restarts. With jiachiNumber 2 and the first
                // jiachi 130 days ago (over 120 days), the count becomes 1 from now. At 100 days
                // ago it becomes 3 and the start time is kept.
                if (0 != selectedDalroZa.jiachiNumber) {
                    // 超出已有加持次数的有效期，重新开始计算
                    if (System.currentTimeMillis() - selectedDalroZa.firstJiachiTime > selectedDalroZa.jiachiNumber * 60L * 24 * 60 * 60 * 1000) {
                        selectedDalroZa.firstJiachiTime = System.currentTimeMillis();
                        selectedDalroZa.jiachiNumber = 1;
                    } else
                        selectedDalroZa.jiachiNumber += 1;
                } else {
                    // The first jiachi starts the window now, and the count goes from 0 to 1.
                    selectedDalroZa.firstJiachiTime = System.currentTimeMillis();
                    selectedDalroZa.jiachiNumber += 1;
                }
                dalroZaLayout.onJiachiSuccess();
                break;
            default:
                return;
        }
        // Only kaiguang and jiachi reach this line; the paid callbacks clear the flag again.
        keepScreenOn();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // One-time flag stored under the key shown. When set, the first focus opens the general
        // explanation and clears it.
        if (hasFocus && FuPrefs.getFlag(this, "2017")) {
            showFuDetailFor(0);
            FuPrefs.setFlag(this, "2017", false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A writing result counts only with request code 333, result code 2300 and
        // "isHuaFuSuccess" true.
        if (requestCode == 333 && resultCode == 2300 && data != null) {
            boolean flag = data.getBooleanExtra("isHuaFuSuccess", false);
            if (flag) {
                onHuafuSuccess();
            }
        } else if (requestCode == 567) {
            if (resultCode == RESULT_OK && data != null) {
                String payOrderData = data.getStringExtra("pay_order_data");
                int status = data.getIntExtra("pay_status", -1);
                // Only status 2 is handled; other statuses are ignored.
                if (status == 2) {
                    MMCPayController.ServiceContent serviceContent = (MMCPayController.ServiceContent) data.getParcelableExtra("data");
                    String serverId = data.getStringExtra("serverId");
                    // When the result lacks the service content or server id, the values kept by
                    // PayLauncher are used. The order id is then read from the "id" field of the
                    // "pay_order_data" JSON.
                    if (serviceContent == null || null == serverId) {
                        serviceContent = PayLauncher.getLastServiceContent();
                        serverId = PayLauncher.getLastServerId();
                        JSONObject payData = null;
                        try {
                            payData = new JSONObject(data.getStringExtra("pay_order_data"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (null != payData) {
                            payOrderData = payData.optString("id");
                        }
                    }
                    if (!TextUtils.isEmpty(payOrderData) && serviceContent != null) {
                        new PayLauncher().reportOrder(payOrderData, serverId,
                                serviceContent,
                                "dadefuyun",
                                PayLauncher.getProductId(serverId));
                        // The pay type is derived from the server id and passed to onPaySucceeded
                        // as its numeric string, so the normal success path runs for this result.
                        PaymentParams.PayType type = OrderManager.getPayType(serverId);
                        if (!TextUtils.isEmpty(payOrderData)) {
                            OrderRecorder.saveOrder(PluginManager.getInstance().getApplication(), payOrderData, 1);
                        }
                        onPaySucceeded(String.valueOf(type.getValue()));
                    }
                }
            }
        } else if (requestCode == 200) {
            // Code 200 is only logged as an event; the result data is not read.
            ActivityUtils.onEvent(PluginManager.getInstance().getApplication(), "dade_details_lingfuclick_setbackground_success");
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press of a day only records today. Later presses that day close guides,
        // then the detail view, then collapse the expanded layout; with nothing expanded it leaves.
        String day = (String) KeyValueStore.get(this, "SHOW_OFFLINE_CEREMONY", "0");
        // The plugin notification fires on any back press after a payment, even on the press that
        // only records the day.
        if (offlineCeremonyShown) {
            PluginManager.getInstance().getPluginConfig().notifyBack();
        }
        if (!day.equals(DateUtils.today())) {
            offlineCeremonyShown = false;
            KeyValueStore.putLegacy(this, "SHOW_OFFLINE_CEREMONY", DateUtils.today());
        } else {
            // Guides are removed before the layout gets the back press. fuHighLight's flag is
            // cleared by its own onRemove callback.
            if (highLightShown) {
                fuHighLight.remove();
            }
            if (wishHighLightShown) {
                wishHighLight.remove();
                wishHighLightShown = false;
            }
            if (dalroZaLayout != null) {
                if (dalroZaLayout.detailShowing) {
                    dalroZaLayout.hideDetail();
                    return;
                }
                // If the layout is not expanded, back leaves the screen; otherwise it collapses
                // and the bottom buttons show again.
                if (!dalroZaLayout.expanded) {
                    finishToMain();
                    return;
                }
                dalroZaLayout.showBottomButtons(true, true);
                dalroZaLayout.collapse();
            }
        }
    }

    /**
     * 免费开光、加持时检查是否需要弹出提示
     */
    private void checkFreeFu() {
        // Free kaiguang maps to freeKind 0 and free jiachi to 1. Any other freeType shows nothing.
        if (freeOrderEnabled) {
            int freeKind;
            if (freeType == PaymentParams.PayType.KAIGUANG.getValue()) {
                freeKind = 0;
            } else {
                if (freeType != PaymentParams.PayType.JIACHI.getValue()) {
                    return;
                }
                freeKind = 1;
            }
            showJiachiGuide(freeKind);
        }
    }

    /**
     * @param freeKind 0 为免费开光，1 为免费加持
     */
    private void showJiachiGuide(int freeKind) {
        int guideType;
        // A group not yet qingfu gets guide 0 (kaiguang) or 2 (jiachi), which offer qing first. A
        // qingfu group gets 1 or 3, which go straight to kaiguang. A missing group or one already
        // kaiguang gets no dialog.
        if (this.currentDalroZa != null && !this.currentDalroZa.isQingfu()) {
            guideType = freeKind == 0 ? 0 : 2;
        } else {
            if (null == this.currentDalroZa || this.currentDalroZa.isKaiguang()) {
                return;
            }
            guideType = freeKind == 0 ? 1 : 3;
        }
        showPayDialog(guideType);
    }

    /**
     * 显示开光、加持引导
     */
    private void showKaiguangGuide(final int fuCmd, LingFu fu) {
        if (null == fu) return;
        // The image and introduction index depend on fuCmd and the item's state. For fuCmd 0, a
        // qingfu and kaiguang item that is not jiachi gets the why-jiachi image and index 5; other
        // items get the default image and index 4. For fuCmd 1, both cases get a strengthening
        // image and index 6.
        Bitmap aImage = BitmapFactory.decodeResource(getResources(), R.drawable.fy_yindaotip22);
        int cmd = 6;
        int defaultCmd;
        if (fuCmd == 1) {
            aImage = BitmapFactory.decodeResource(getResources(), R.drawable.fy_yindao_kaiguang_jiaqiang);
            defaultCmd = 6;
        } else {
            defaultCmd = 4;
        }
        if (fu.isQingfu() && fu.isKaiguang() && !fu.isJiachi()) {
            aImage = BitmapFactory.decodeResource(getResources(), R.drawable.fy_yindaotip_why_jiachi);
            if (fuCmd == 1) {
                aImage = BitmapFactory.decodeResource(getResources(), R.drawable.fy_yindao_jiachi_jiaqiang);
            } else {
                cmd = 5;
            }
        } else {
            cmd = defaultCmd;
        }

        // Expired items and items already jiachi get no guide, even though the images above were
        // decoded.
        if (LingFu.isExpired(fu) || fu.isJiachi()) {
            return;
        }

        // Only one wish guide is kept: an earlier one is removed before the new one replaces the
        // field.
        if (wishHighLightShown) {
            if (null != wishHighLight) {
                wishHighLight.remove();
                wishHighLightShown = false;
            }
        }
        ImageView imv = new ImageView(getActivity());
        imv.setImageBitmap(aImage);
        wishHighLight = new HighLightView(getActivity())
                .anchor(statusImage).setShowMask(true).tipView(imv)
                .tipLocation(HighLightView.LOCATIONTYPE.TOP)
                .maskType(HighLightView.MASK_TYPE.ROUNDRECT)
                .setHighLightPadding(0).setHighLightRadius(25);
        final int fcmd = cmd;
        final Bitmap guideImage = aImage;
        imv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showFuDetailFor(fcmd);
                guideImage.recycle();
                wishHighLight.remove();
                wishHighLightShown = false;
                // Analytics: fuCmd 0 with index 4 is the kaiguang guide, fuCmd 0 otherwise the
                // why-jiachi guide, and fuCmd 1 the strengthening guide.
                if (fuCmd == 0 && fcmd == 4) {
                    AnalyticsEvents.onKaiguangGuideClick(getApplicationContext());
                } else {
                    if (fuCmd == 0) {
                        AnalyticsEvents.onWhyJiachiGuideClick(getApplicationContext());
                    } else {
                        AnalyticsEvents.onJiaqiangGuideClick(getApplicationContext());
                    }
                }
            }
        });

        wishHighLight.setOnStateListener(new OnHighLightStateListener() {
            @Override
            public void onShow(HighLightView target) {

            }

            @Override
            public void onRemove(HighLightView target) {
                // Removing the guide, by tap or by back, clears needJiachiGuide until updateView
                // sets it again.
                needJiachiGuide = false;
            }
        });

        GuideHelper queue = new GuideHelper(this);
        queue.enqueue(wishHighLight);
        wishHighLightShown = true;
    }

    /**
     * 显示免费开光、加持的支付提示框
     */
    private void showPayDialog(final int guideType) {
        final CustomDialog dialog = new CustomDialog(getActivity(), R.style.FyNotiDialog);
        dialog.setButtons(R.string.fy_base_ok, R.string.fy_fu_pay_notice_cancel, new CustomDialog.OnButtonClickListener() {

            @Override
            public void onOkClick(View v) {
                dialog.dismiss();
                // Guides 0 and 2 start a qing, and guides 1 and 3 start kaiguang; both paths pay
                // for the current selection or group through prepareParams.
                switch (guideType) {
                    case 0:
                    case 2: {
                        ActionTracker.getInstance().record(getString(R.string.fy_dade_qing));
                        qingFuAction();
                        break;
                    }
                    case 3:
                    case 1:
                        kaiguangAction();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onCloseClick(View v) {

            }

            @Override
            public void onCancelClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        int tipId = R.string.fy_fu_noti_qingfu_tip;
        if (guideType == 0) {
            tipId = R.string.lingji_kg_free_no_qing;
        } else if (guideType == 1) {
            tipId = R.string.lingji_kg_free_al_qing;
        } else if (guideType == 2) {
            tipId = R.string.lingji_jc_free_no_qing;
        } else if (guideType == 3) {
            tipId = R.string.lingji_jc_free_al_qing;
        }
        // Guides 0–3 format the group name into their message. Any other guideType uses the plain
        // qing tip without formatting.
        dialog.setMessage(tipId == R.string.fy_fu_noti_qingfu_tip ? getResources().getString(tipId)
                : String.format(getResources().getString(tipId), currentDalroZa.fuName));
        dialog.getOkButton().setBackgroundResource(R.drawable.fy_dalroza_btn_pay);
        dialog.getCancelButton().setBackgroundResource(R.drawable.fy_dalroza_btn_cancel);
        dialog.show();
    }

    /**
     * 显示画符前的确认框
     */
    private void showHuafuDialog() {
        final VerifyDialog huafuDialog = new VerifyDialog(getActivity());
        huafuDialog.setListener(new VerifyDialog.VerifyListener() {
            @Override
            public void onContinue() {
                if (selectedDalroZa != null) {
                    FuNavigator.openHuafu(
                            FyDalroZaActivity.this, selectedDalroZa.getType(),
                            selectedDalroZa.getId(), selectedDalroZa.getFuId());
                }
            }

            @Override
            public void onWrite() {
                // Marks that signing came from writing, so the kaiguang guide is skipped once that
                // signing ends.
                wishPending = true;
                if (currentDalroZa != null) {
                    UserLabel label = currentDalroZa.userLabel;
                    // Prefers the selected item's label over the group's. selectedDalroZa is
                    // expected to be set here, since writing opens this dialog only when an item
                    // is selected.
                    if (selectedDalroZa.userLabel != null) {
                        label = selectedDalroZa.userLabel;
                    }
                    showQianMingDialog(label, 0, false);
                }
            }
        });
        huafuDialog.show();
    }
}
