/*
 * Runs a compass screen: orientation-sensor readings turn a CompassView and name the current
 * 24-sector and 8-direction headings, while five deity directions for the current almanac day are
 * marked on the dial. onViewCreated wires the views, computes those directions, registers the
 * unlock broadcast receiver and creates the sensor listener; onResume, onPause and
 * setUserVisibleHint then attach and detach that listener. Four of the five direction options,
 * plus the lock cover and enter button, depend on a cached unlocked flag and the VIP state, and
 * ensureVipAccess opens the pay page when both are false. UnlockBro refreshes that flag when an
 * order-sync broadcast arrives, and devices without an orientation sensor get an exit dialog
 * instead.
 */
package com.velviria.huangli.fragment;

import app.util.AlmanacCalc;
import app.util.Analytics;
import app.util.ChannelUtil;
import app.util.LorneToOrderHelper;
import app.util.FirstLaunchPrefs;
import app.util.ResultDispatcher;
import app.util.UnlockChecker;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorneto.caishen.manager.YingCaiShenManager;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayParams;
import com.velviria.alg.huangli.core.HuangLi;
import com.velviria.alg.huangli.core.HuangLiFactory;
import com.velviria.lorneto.lib_base.bean.LorneToRecordModel;
import com.velviria.huangli.R;
import com.velviria.huangli.bean.AlmanacData;
import com.velviria.huangli.customview.CaiShenGuidePopup;
import com.velviria.huangli.customview.CompassView;
import com.opensource.svgaplayer.SVGAImageView;

import app.base.BaseFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kotlin.Unit;

import com.velviria.lorneto.pass.ui.WebBrowserActivity;
import oms.mmc.fastlist.view.TopBarView;
import oms.mmc.lib_highlight.HighLightView;
import oms.mmc.pay.MMCPayController;
import oms.mmc.util.ReceiverUtil;
import oms.mmc.util.ViewUtils;
import oms.mmc.web.WebIntentParams;

import org.json.JSONObject;

import app.fortune2.OnlineParams;
import app.http.PayCallback;
import app.http.PayOrderListener;
import payment.PayLauncher;
import account.UserSession;

public class LuopanFragment extends BaseFragment implements View.OnClickListener, CompassView.OnCompassViewClickListener, PayOrderListener, PayCallback {

    private SensorManager sensorManager = null;
    /**
     * Null when the device has no TYPE_ORIENTATION sensor; onViewCreated then leaves
     * sensorListener null and sensorAvailable false.
     */
    private Sensor compassSensor = null;
    private SensorEventListener sensorListener = null;
    private CompassView compassView = null;
    private TextView directionText = null;
    private TextView degreeText = null;
    private Button enterButton;
    private LinearLayout lockCover;
    private Dialog exitDialog = null;
    /**
     * Cached unlock state. It is set in onViewCreated and again by UnlockBro, and is read by
     * ensureVipAccess and updateLockView, so a purchase shows up only after the broadcast
     * refreshes it.
     */
    private boolean unlocked;
    private UnlockChecker unlockChecker;
    private UnlockBro unlockReceiver;
    private TextView analysisText = null;
    private RadioGroup optionGroup = null;
    private HuangLi almanac = null;
    private AlmanacData almanacData = null;
    /**
     * Indexed 0..23 by updateFangweiText; the array resource must hold at least 24 entries.
     */
    private String[] fangweiNames = null;
    /**
     * Indexed 0..7 by updateDegreeText, which returns without updating the text if the array is
     * shorter than the computed index.
     */
    private String[] fangxiangNames = null;
    /**
     * Azimuth of the last sensor event that was acted on; handleSensorEvent ignores readings that
     * differ from it by less than one degree.
     */
    private float lastAzimuth = 0;
    /**
     * Guards registerSensor and unregisterSensor, because sensorListener exists only when this is
     * true.
     */
    private boolean sensorAvailable = false;
    private Calendar calendar = null;
    /**
     * Static, so it is shared by every instance of this fragment. When true and the "no_more"
     * preference is not set, the guide popup is shown again on view creation.
     */
    public static boolean guideShown;
    boolean pendingFlag = false;
    private ResultDispatcher resultDispatcher;
    private boolean viewCreated;
    private YingCaiShenManager yingCaiShenManager;

    private void showExitDialog() {
        // The dialog is built once and then reused, so later calls only show it again if it is not
        // already showing.
        if (exitDialog == null) {
            exitDialog = new Dialog(getActivity(), R.style.alc_yueli_jishi_style);
            LinearLayout layout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.alc_layout_yueli_exit_dialog, null);

            TextView text = (TextView) ViewUtils.findViewFromView(layout, R.id.alc_yueli_exit_text);
            text.setText(R.string.alc_luopan_title_unsupport);

            Button waiveBtn = (Button) ViewUtils.findViewFromViewAndSetClick(layout, R.id.alc_yueli_exit_waive_btn, this);
            Button cancle = (Button) ViewUtils.findViewFromViewAndSetClick(layout, R.id.alc_yueli_exit_cancel_btn, this);


            waiveBtn.setText(R.string.alc_title_share);
            // The share button is hidden, which leaves the exit button as the only way out; both
            // buttons only dismiss the dialog in onClick.
            waiveBtn.setVisibility(View.GONE);
            cancle.setText(R.string.alc_luopan_exit);

            // Not cancelable, so back presses and outside touches do not close it.
            exitDialog.setCancelable(false);
            int w = getActivity().getWindowManager().getDefaultDisplay().getWidth();
            // Dialog width is 80% of the display width, for example 1080 px gives 864 px.
            int width = (int) (w * 0.8);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            exitDialog.setContentView(layout, layoutParams);
        }
        if (!exitDialog.isShowing()) {
            exitDialog.show();
        }
    }

    /**
     * 初始化方向
     */
    private void initCompassData() {
        // Uses a fresh Calendar for the current moment, so the almanac data describes the present
        // day.
        calendar = Calendar.getInstance();
        int[] pDatas = new int[5];
        almanacData = AlmanacCalc.getAlmanacData(getActivity(), calendar);
        almanac = almanacData;
        int[] ds;
        // The remainder of the cyclical day index by 10 picks the row of GAN_DIRECTIONS, for
        // example day 23 uses row 3.
        int gan = almanac.cyclicalDay % 10;
        int[] gans = HuangLiFactory.GAN_DIRECTIONS[gan];
        ds = new int[5];
        // The five slots are filled in the same 0..4 order that onOptionSelected passes to
        // setShowJiShen: three entries come from the stem row, and one comes from DAY_DIRECTIONS
        // indexed by the full cyclical day.
        ds[0] = gans[3];
        ds[1] = gans[4];
        ds[2] = gans[0];
        ds[3] = HuangLiFactory.DAY_DIRECTIONS[almanac.cyclicalDay];
        ds[4] = gans[2];
        // Each direction code becomes a dial angle in 45° steps. For example, code 7 maps to index
        // 3, which is 135°.
        pDatas[0] = mapDirectionIndex(ds[0]) * 45;
        pDatas[1] = mapDirectionIndex(ds[1]) * 45;
        pDatas[2] = mapDirectionIndex(ds[2]) * 45;
        pDatas[3] = mapDirectionIndex(ds[3]) * 45;
        pDatas[4] = mapDirectionIndex(ds[4]) * 45;
        compassView.setShenDegrees(pDatas);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.alc_activity_luopan, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Unregistering a receiver that is not registered throws. The exception is caught so
            // the rest of onDestroy has already run and nothing propagates.
            getContext().unregisterReceiver(unlockReceiver);
        } catch (Exception e) {
            new StringBuilder().append("reason:").append(e.getLocalizedMessage());
        }
    }

    /**
     * Maps codes 0..7 to (code + 4) mod 8, a half-turn rotation. For example, 4 becomes 0 and 1
     * becomes 5. Any value outside 1..7, including 0, falls to the default 4, which is 180°.
     */
    private int mapDirectionIndex(int idx) {
        switch (idx) {
            case 7:
                return 3;
            case 6:
                return 2;
            case 5:
                return 1;
            case 4:
                return 0;
            case 3:
                return 7;
            case 2:
                return 6;
            case 1:
                return 5;
            default:
                return 4;
        }
    }

    @Override
    public void onPause() {
        // Detaches the listener before the fragment stops, pairing with registerSensor in
        // onResume. Both are no-ops while sensorAvailable is false.
        unregisterSensor();
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // viewCreated becomes true partway through onViewCreated. Visibility changes before that do not touch
        // the sensor.
        if (viewCreated) {
            if (isVisibleToUser) {
                registerSensor();
            } else {
                unregisterSensor();
            }
        }
    }

    @Override
    public void onResume() {
        registerSensor();
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Both dialog buttons only dismiss the exit dialog; the dialog is never rebuilt here.
        if (v.getId() == R.id.alc_yueli_exit_waive_btn) {
            if (exitDialog == null) {
                return;
            }
            if (exitDialog.isShowing()) {
                exitDialog.dismiss();
            }
        } else if (v.getId() == R.id.alc_yueli_exit_cancel_btn) {
            if (exitDialog == null) {
                return;
            }
            if (exitDialog.isShowing()) {
                exitDialog.dismiss();
            }
        } else if (v == enterButton) {
            // Queries UnlockChecker directly instead of the cached unlocked flag. An unlocked or
            // VIP user goes to the service web page; anyone else is logged and sent through
            // ensureVipAccess, which opens the pay page.
            if (unlockChecker.isUnlocked() || isVipUser()) {
                WebIntentParams renewParams = new WebIntentParams();
                renewParams.setTitle(getString(R.string.app_name));
                String url = "https://h5.service.example/?channel=1536057073";
                renewParams.setUrl(url);
                WebBrowserActivity.goBrowser(getContext(), renewParams);
            } else {
                Analytics.onEvent(getContext(), "caiwei_detail_buy_bottom_btn_click");
                ensureVipAccess();
            }
        }
    }

    @Override
    public void onOrderSelected(PayOrderModel selected) {
        try {
            // Builds the order records and parameters under the "lorneto_jishen" key and submits
            // them with this fragment as the callback. Any exception is caught, so nothing is
            // submitted and no error reaches the caller.
            List<LorneToRecordModel> records = LorneToOrderHelper.buildRecords(selected, "lorneto_jishen");
            JSONObject orderParams = LorneToOrderHelper.buildOrderParams("lorneto_jishen", selected.getOrderId());
            LorneToOrderHelper.getInstance().submitOrder(getActivity(), orderParams, records, this);
        } catch (Exception ex) {

        }
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        TopBarView topBarView = (TopBarView) v.findViewById(R.id.vTopBarView);
        // Each right-hand button is a list holding an icon resource followed by its click
        // listener; the single button here opens the guide popup.
        ArrayList<List<Object>> rightIcons = new ArrayList();
        List<Object> items = new ArrayList();
        items.add(R.drawable.alc_luopan_correct_icon);
        items.add(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CaiShenGuidePopup popup = new CaiShenGuidePopup(getActivity());
                popup.show(getActivity().getWindow().getDecorView(), false);
            }
        });
        rightIcons.add(items);
        topBarView.setRightButtons(rightIcons);
        // Must exist before onActivityResult can forward results, which is why that method checks
        // it for null.
        resultDispatcher = new ResultDispatcher(this);
        unlockChecker = new UnlockChecker(getContext());
        // Snapshot of the unlock state used until UnlockBro refreshes it.
        unlocked = unlockChecker.isUnlocked();
        yingCaiShenManager = new YingCaiShenManager(getActivity());
        TextView counter = v.findViewById(R.id.alc_luopan_value);
        TextView hintText = v.findViewById(R.id.alc_luopan_tv_welcome_caishen);
        ImageView hintView = v.findViewById(R.id.alc_luopan_welcome_caoshen_icon);
        SVGAImageView effectView = v.findViewById(R.id.alc_luopan_animator);

        // When the welcome animation fires its callback, selectCaiOption checks the cai option.
        // For a locked user this goes through ensureVipAccess and opens the pay page.
        YingCaiShenManager manager = yingCaiShenManager.bindViews(counter, hintText, hintView, effectView).setOnWelcomeListener(() -> {
            return selectCaiOption();
        });
        manager.start();
        // Registered once per view creation; onDestroy unregisters it.
        registerUnlockReceiver();
        // From here on, setUserVisibleHint may register or unregister the sensor; it stays a no-op
        // until sensorAvailable is set further down.
        viewCreated = true;
        calendar = Calendar.getInstance();
        if (getActivity() != null && getActivity().getIntent() != null) {
            // A missing "ext_data" extra yields 0, which puts the calendar at the epoch.
            long timestamp = getActivity().getIntent().getLongExtra("ext_data", 0);
            calendar.setTimeInMillis(timestamp);
        }
        fangweiNames = getResources().getStringArray(R.array.alc_luopan_fangwei);
        fangxiangNames = getResources().getStringArray(R.array.alc_luopan_fangxiang);
        directionText = (TextView) v.findViewById(R.id.alc_luopan_fangwei);
        degreeText = (TextView) v.findViewById(R.id.alc_luopan_fangxiang);
        enterButton = v.findViewById(R.id.alc_compass_btn_enter);
        lockCover = v.findViewById(R.id.alc_luopan_lock_cover);
        enterButton.setOnClickListener(this);
        if (!ChannelUtil.isInitialized(getActivity())) {
            ChannelUtil.initialize(getActivity());
        }
        analysisText = (TextView) v.findViewById(R.id.alc_luopan_fangwei_analysis);
        compassView = (CompassView) v.findViewById(R.id.alc_luopan_compass);
        // Looked up through the activity rather than the inflated view, so the radio group must be
        // reachable from the activity's view tree at this point.
        optionGroup = (RadioGroup) ViewUtils.findView(getActivity(), R.id.alc_luopan_item_opt_layout);
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        // TYPE_ORIENTATION reports azimuth, pitch and roll in degrees, in values[0..2]; this call
        // returns null if the device lacks the sensor.
        compassSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        compassView.setOnCompassViewClickListener(this);
        // Must run after compassView is assigned, because it writes the deity angles into it; it
        // also fills almanacData, which onDirectionDetailClick reads.
        initCompassData();
        optionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                onOptionSelected(checkedId);
            }
        });
        // The initial option is yanggui because it is the only option that skips ensureVipAccess.
        // Starting on a locked option would open the pay page at once for non-VIP users.
        onOptionSelected(R.id.alc_luopan_yangui_rb);
        // On the first launch, a circular highlight with a tip image appears over the yingui
        // option after 500 ms and intercepts touches; otherwise the guide popup may be shown.
        if (FirstLaunchPrefs.isFirstLaunch(getActivity(), "key_luopan")) {
            getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    HighLightView hightLightView = new HighLightView(getActivity());
                    ImageView hintView = new ImageView(getActivity());
                    View anchor = v.findViewById(R.id.alc_luopan_yingui_rb);
                    hintView.setImageResource(R.drawable.alc_luopan_guide_e_bottom);
                    hightLightView.setAnchor(anchor)
                            .setIntercept(true)
                            .setTipView(hintView)
                            .setLocationType(HighLightView.LOCATIONTYPE.TOP_RIGHT)
                            .setMaskType(HighLightView.MASK_TYPE.CIRCLE)
                            .setMaskPadding(10)
                            .show();

                }
            }, 500);
        } else if (FirstLaunchPrefs.isFirstLaunch(getActivity(), "key_correct") || (guideShown && !FirstLaunchPrefs.getPrefs(getActivity(), "luopan").getBoolean("no_more", false))) {
            guideShown = true;
            showGuideDialog();

        }
        // Without the sensor, the exit dialog appears after 1.5 s. The price label and
        // updateLockView are skipped in this branch, so the lock cover and button keep their
        // layout state.
        if (compassSensor == null) {
            sensorAvailable = false;
            scheduleExitDialog();
        } else {
            sensorAvailable = true;
            sensorListener = new SensorEventListener() {

                @Override
                public void onSensorChanged(SensorEvent event) {
                    handleSensorEvent(event);
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {
                }

            };
            try {
                OnlineParams onlPrams = OnlineParams.getInstance();
                // The online parameter is expected to be a JSON object whose "caiweiluopan" string
                // replaces the button label. An empty default or a missing key throws and is
                // caught, which leaves the label from the layout.
                String onlParams = onlPrams.getParamLegacy(getContext(), "fslp_price_gm", "");
                JSONObject jSONObject = new JSONObject(onlParams);
                String priceLuopan = jSONObject.getString("caiweiluopan");
                if (!priceLuopan.isEmpty()) {
                    enterButton.setText(priceLuopan);
                }
            } catch (Exception e) {
                if (e.getLocalizedMessage() == null) {
                    return;
                }
                new StringBuilder().append("解析价格出错,原因：").append(e.getLocalizedMessage());
            }
            // Applies the lock state now that the button text may have been replaced with the
            // price.
            updateLockView();
        }
    }

    private void showGuideDialog() {
        // The popup is posted 500 ms later on the decor view, giving the window time to be laid
        // out before the popup is anchored to it.
        final View v = getActivity().getWindow().getDecorView();
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                CaiShenGuidePopup popup = new CaiShenGuidePopup(getActivity());
                popup.show(v, false);
            }
        }, 500);
    }

    private void updateLockView() {
        // A user is locked only when they are neither VIP nor unlocked. Locked users see the cover
        // and the enter button; for everyone else both are hidden and the label is reset to the
        // tip string.
        if (!isVipUser() && !unlocked) {
            lockCover.setVisibility(View.VISIBLE);
            enterButton.setVisibility(View.VISIBLE);
        } else {
            lockCover.setVisibility(View.GONE);
            enterButton.setVisibility(View.GONE);
            enterButton.setText(R.string.huangli_luofei_bottom_tip);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultDispatcher != null) {
            // Forwards results to the dispatcher, which is null until onViewCreated runs.
            resultDispatcher.handleResult(requestCode, resultCode, data);
        }
    }

    private void registerUnlockReceiver() {
        unlockReceiver = new UnlockBro();
        // Listens for the order-sync action so that a completed purchase refreshes the lock state
        // through UnlockBro.
        IntentFilter itFilter = new IntentFilter("com.velviria.lorneto.pass.receiver.syncorder");
        ReceiverUtil.registerReceiver(getActivity(), unlockReceiver, itFilter);
    }

    private void unregisterSensor() {
        if (sensorAvailable) {
            sensorManager.unregisterListener(sensorListener);
        }
    }

    private void registerSensor() {
        if (sensorAvailable)
            sensorManager.registerListener(sensorListener, compassSensor
                    , SensorManager.SENSOR_DELAY_GAME);
    }

    private void scheduleExitDialog() {
        // Posted on the fragment's view, which exists because this is called from onViewCreated.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                showExitDialog();
            }
        }, 1500);
    }

    private String getAnalysisText(int direction) {
        // The direction must be a valid index into the analysis array, which lists yingui,
        // yanggui, xi, shengmen and cai at 0..4.
        return getResources().getStringArray(R.array.alc_luopan_fangwei_analysis)[direction];
    }

    private void updateFangweiText(float azimuth) {
        // Divides the circle into 24 sectors of 15° shifted by 7.5°, so that each name is centred
        // on a multiple of 15°. For example, 100° gives 92.5, which is 6 whole spans with
        // remainder 2, so the sector is 7.
        azimuth -= 7.5f;
        float span = 15;
        int fangwei = (int) (azimuth / span);
        int mod = (int) (azimuth % span);
        // The remainder is truncated to an int, so a remainder under 1 does not advance the
        // sector. For example, 8° gives 0.5 and stays in sector 0.
        if (mod > 0) {
            fangwei += 1;
        }
        // Wraps the north side back to sector 0. For example, 355° gives 347.5, which is 23 plus a
        // remainder and therefore 24, which becomes 0; readings just under 7.5° go negative and
        // also end at 0.
        if (fangwei > 23 || fangwei < 0) {
            fangwei = 0;
        }
        directionText.setText(fangweiNames[fangwei]);
    }

    private void updateDegreeText(float azimuth) {
        String degree;
        // Same scheme with 8 sectors of 45° shifted by 22.5°. For example, 100° gives 77.5, which
        // is 1 whole span with remainder 32, so the direction is 2; 350° gives 327.5, which rounds
        // up to 8 and wraps to 0.
        float shifted = (float) (azimuth - 22.5);
        float span = 45;
        int fangxiangInt = (int) (shifted / span);
        int mod = (int) (shifted % span);
        if (mod > 0) {
            fangxiangInt += 1;
        }
        if (fangxiangInt > 7) {
            fangxiangInt = 0;
        }
        if (fangxiangNames == null) {
            return;
        }
        if (fangxiangNames.length <= fangxiangInt) {
            return;
        }
        if (fangxiangInt < 0) {
            fangxiangInt = 0;
        }

        // Shows the direction name followed by the formatted raw azimuth, for example "100.0".
        degree = fangxiangNames[fangxiangInt] + " "
                + getString(R.string.alc_luopan_fangwei_jiaodu, String.valueOf(azimuth));
        degreeText.setText(degree);
    }

    /**
     * Returns Unit for the Kotlin welcome callback. check() fires onCheckedChanged, so this may
     * lead to ensureVipAccess and the pay page.
     */
    private Unit selectCaiOption() {
        optionGroup.check(R.id.alc_luopan_cai_rb);
        return Unit.INSTANCE;
    }

    private void onOptionSelected(int id) {
        analysisText.setVisibility(View.VISIBLE);
        // The analysis array lists yingui before yanggui, while the compass indexes list yanggui
        // first, so those two options use swapped numbers here. In every option the analysis text
        // is set even when access is denied.
        if (id == R.id.alc_luopan_yingui_rb) {
            analysisText.setText(getAnalysisText(0));
            // A locked user keeps the previous highlight on the dial, the pay page opens, and the
            // event is logged afterwards.
            if (ensureVipAccess()) {
                compassView.setShowJiShen(1);
            } else {
                Analytics.onEvent(getContext().getApplicationContext(), "yingshen_kaitong");
            }

        } else if (id == R.id.alc_luopan_yangui_rb) {
            analysisText.setText(getAnalysisText(1));
            // Yanggui is free: it never checks access, and it logs its event on every selection.
            Analytics.onEvent(getContext().getApplicationContext(), "yanggui_kaitong");
            compassView.setShowJiShen(0);
        } else if (id == R.id.alc_luopan_xi_rb) {
            analysisText.setText(getAnalysisText(2));
            if (ensureVipAccess()) {
                compassView.setShowJiShen(2);
            } else {
                Analytics.onEvent(getContext().getApplicationContext(), "xishen_kaitong");
            }

        } else if (id == R.id.alc_luopan_shengmen_rb) {
            analysisText.setText(getAnalysisText(3));
            if (ensureVipAccess()) {
                compassView.setShowJiShen(3);
            } else {
                Analytics.onEvent(getContext().getApplicationContext(), "shengmen_kaitong");
            }

        } else if (id == R.id.alc_luopan_cai_rb) {
            analysisText.setText(getAnalysisText(4));
            if (ensureVipAccess()) {
                compassView.setShowJiShen(4);
            } else {
                Analytics.onEvent(getContext().getApplicationContext(), "caishen_kaitong");
            }
        }
    }

    @Override
    public void onDirectionDetailClick(int direction) {
        String title = null;
        String detail = null;
        // Uses the same swap as onOptionSelected: compass direction 0 (yanggui) reads analysis
        // entry 1, and direction 1 reads entry 0.
        if (direction == 0) {
            title = getString(R.string.alc_luopan_fangwei_yangguishen, almanacData.guishenfwStr);
            detail = this.getAnalysisText(direction + 1);
        } else if (direction == 1) {
            title = getString(R.string.alc_luopan_fangwei_yingguishen, almanacData.yinguishenfwStr);
            detail = this.getAnalysisText(direction - 1);
        } else if (direction == 2) {
            title = getString(R.string.alc_luopan_fangwei_xishen, almanacData.xishenfwStr);
            detail = this.getAnalysisText(direction);
        } else if (direction == 3) {
            title = getString(R.string.alc_luopan_fangwei_shengmen, almanacData.shengmenfwStr);
            detail = this.getAnalysisText(direction);
        } else if (direction == 4) {
            title = getString(R.string.alc_luopan_fangwei_caishen, almanacData.caishenfwStr);
            detail = this.getAnalysisText(direction);
        } else {
            detail = this.getAnalysisText(direction);
            title = getString(R.string.alc_luopan_fangwei_yangguishen, almanacData.guishenfwStr);
        }
        showAlmanacDialog(title, detail);
    }

    private void showAlmanacDialog(String title, String detail) {
        // A new dialog is built on every click, unlike the cached exit dialog.
        Dialog mDialog = new Dialog(getActivity(), oms.mmc.R.style.OMSMMCTRANSLUCENTDialog);
        View yiji_dialog = getActivity().getLayoutInflater()
                .inflate(R.layout.alc_yiji_dialog_layout, null);
        TextView titleText = (TextView) yiji_dialog.findViewById(R.id.dialog_title_text);
        TextView detailText = (TextView) yiji_dialog.findViewById(R.id.dialog_analysis_text);
        // The recommendation and ad sections of the shared layout are hidden, so only the title
        // and analysis text show.
        yiji_dialog.findViewById(R.id.alc_yiji_dialog_tuijian_ll).setVisibility(View.GONE);
        yiji_dialog.findViewById(R.id.alc_almanac_jieshi_ad_layout).setVisibility(View.GONE);
        mDialog.setContentView(yiji_dialog);
        Window window = mDialog.getWindow();
        int w = getActivity().getWindowManager().getDefaultDisplay()
                .getWidth();
        int width = (int) (w * 0.8);
        // The width is set through the window attributes after setContentView, at 80% of the
        // display width.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width;
        window.setAttributes(lp);

        titleText.setText(title);
        detailText.setText(detail);

        mDialog.show();
    }

    /**
     * Side effect: for a locked, non-VIP user this opens the pay page of the caiwei compass's
     * service over the compass. It reads the cached unlocked flag, which is refreshed only at
     * setup and by UnlockBro.
     */
    public boolean ensureVipAccess() {
        boolean p = isVipUser();
        if (!unlocked && !p) {
            // Returns false immediately after launching the pay page. The caller therefore treats
            // the option as still locked, and the flag changes only when UnlockBro later receives
            // the broadcast.
            PayParams.Products luopan = new PayParams.Products();
            luopan.setId(UnlockChecker.SERVICE);
            PayLauncher.launch(getActivity(), "lorneto", new MMCPayController.ServiceContent(1, "财位罗盘"), luopan);
            return false;
        }
        return true;
    }

    public boolean isVipUser() {
        // Returns true only when a session and its user info both exist and report VIP; a missing
        // session or user info counts as not VIP.
        UserSession userInfoManager = UserSession.getInstance();
        if (userInfoManager != null && userInfoManager.getUserInfo() != null) {
            if (userInfoManager.getUserInfo().isVip()) {
                return true;
            }
        }
        return false;
    }

    protected double[] computeCompassOffsets(float values1, float values2) {
        // Returns the sines of the two tilt angles in swapped order, with values2 first. For
        // example, values1 = 30 and values2 = 0 give {0, 0.5}.
        double values_tmp1 = Math.sin(Math.toRadians(values2));
        double values_tmp2 = Math.sin(Math.toRadians(values1));
        return new double[]{values_tmp1, values_tmp2};
    }

    private void handleSensorEvent(SensorEvent event) {
        // Changes under one degree in azimuth are dropped, and so are tilt changes when the
        // azimuth is steady. For example, after 100.0, a reading of 100.6 is ignored and 101.2 is
        // applied; the difference is not wrapped, so a move from 359.5 to 0.2 counts as a change.
        if (Math.abs(lastAzimuth - event.values[0]) < 1) {
            return;
        }
        lastAzimuth = event.values[0];
        // values[1] and values[2] are the pitch and roll of the orientation sensor; the dial,
        // sector and direction texts are all refreshed from the same event.
        compassView.updateDirection(lastAzimuth, computeCompassOffsets(event.values[1], event.values[2]));
        updateFangweiText(event.values[0]);
        updateDegreeText(event.values[0]);
    }

    @Override
    public void onCancel() {

    }

    /**
     * Inner receiver for the order-sync broadcast. It shares the fragment's unlockChecker and
     * unlocked fields and rebuilds them from the fragment's context rather than the receiver's.
     */
    public class UnlockBro extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            unlockChecker = new UnlockChecker(getContext());
            // Refreshes the cached flag before redrawing, so that later ensureVipAccess calls and
            // the lock cover agree with the new state.
            unlocked = unlockChecker.isUnlocked();
            updateLockView();
        }
    }
}
