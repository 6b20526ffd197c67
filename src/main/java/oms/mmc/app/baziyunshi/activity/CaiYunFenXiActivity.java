/*
 * Shows a wealth-fortune analysis screen built on a CommonPager. The pager's load step runs
 * loadData, which reads today's, innate, yearly and investment texts from paipan XML files into
 * string fields. Its success view then inflates the layout, binds views and calls refreshContent.
 * If an order checker reports a fortune order, refreshContent shows the details, sets up the chart
 * and copies those fields into text views; otherwise it shows a lock layout whose controls start
 * payment. Payment results pass through BaziPayHelper, and onSuccess reruns refreshContent on the
 * strings already loaded.
 */
package oms.mmc.app.baziyunshi.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import calculate.ConditionCalculator;
import paipan.LunarProvider;
import paipan.LunarUtils;
import calculate.WuxingUtils;

import chart.CaiyunChartNode;

import app.guide.GuideController;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.widget.CommonPager;
import oms.mmc.numerology.Lunar;
import oms.mmc.util.UrlBuilder;
import oms.mmc.widget.graphics.SimpleAnimView;

import bazi.pay.BaziPayHelper;
import bazi.pay.ContactOrderChecker;
import bazi.pay.PayCallback;

import paipan.PaipanTextLoader;
import paipan.ResourceUtils;

public class CaiYunFenXiActivity extends BaseActivity implements DialogInterface.OnCancelListener, PayCallback {
    private SimpleAnimView mSimpleAnimView;
    private TextView tv_today_caiyun;
    private TextView tv_lonago_caiyun;
    private TextView tv_liunian_caiyun;
    private TextView tv_zhuyi_shixian;

    private String caiYunPiceSting;
    private String modelName;
    private String liunianZongti;
    private String shixianInfo;

    private TextView mLicaiXintai;
    private TextView mTouziFangxiang;
    private CommonPager pager;

    private String mLicaiPieceStringXinTai;
    private String fangXiangPiceSting;

    private ScrollView mDetailContent;
    private View mFufeiLayout;
    private LinearLayout mShareView, mFufeiShareView;
    private ContactOrderChecker payInfo;
    private BaziPayHelper payHelper;

    @Override
    protected View createContentView() {
        // The success view only displays fields that loadData fills, so it depends on the load
        // step having run first.
        pager = new CommonPager(getActivity()) {

            @Override
            public View createSuccessView() {
                return createView();
            }

            @Override
            public LoadResult load() {
                return CaiYunFenXiActivity.this.loadData();
            }
        };
        return pager;
    }

    private View createView() {
        // bindViews must come before refreshContent, because refreshContent uses every view field
        // it sets.
        View view = getLayoutInflater().inflate(R.layout.eightcharacters_bazi_caiyunfenxi, null);
        bindViews(view);
        refreshContent();
        return view;
    }

    @Override
    protected void setupTitle(TextView textView) {
        super.setupTitle(textView);
        textView.setText(ResourceUtils.getString(getActivity(), R.string.eightcharacters_caiyun_fenxi));
    }

    @Override
    protected void initExtraViews() {
        super.initExtraViews();
    }

    private void loadTodayCaiyun() {
        // The index is fixed, so the chosen directions, and thus this text, do not depend on the
        // user's calendar.
        int yunshiIndex = 8;
        int[] caiyunDirections = WuxingUtils.getDirections(yunshiIndex);
        // 1. 用前两个编号拼出查询键
        int yunshiItemPoint = caiyunDirections[0];
        // The leading "" makes this string concatenation, not integer addition: numbers 3 and 5
        // give key "35", where 3 + 5 would give 8.
        String directionKey = "" + yunshiItemPoint + caiyunDirections[1];
        // 2. 然后加载这个方位的具体文字
        String todayCaiList = PaipanTextLoader.loadText(getActivity(), "paipan_data_jr_yunshifangwei.xml", directionKey);
        // 3. 拼出今日财运文字
        String todayCaiyun = getString(R.string.eightcharacters_today_caiyun_content, todayCaiList);
        caiYunPiceSting = todayCaiyun;
    }

    private void loadLicaiTouzi(Lunar chineseCalendar) {
        int keyLicaiTouzi = LunarUtils.getWealthIndex(chineseCalendar);
        // Entries come back in the order the field names are passed, so index 0 is the mindset
        // text and index 1 the direction text.
        String[] licaiTouziList = PaipanTextLoader.loadTexts(getActivity(), "paipan_data_caiyun_licaitouzi.xml", String.valueOf(keyLicaiTouzi), "xintai", "fangxiang");
        mLicaiPieceStringXinTai = licaiTouziList[0];
        fangXiangPiceSting = licaiTouziList[1];
    }

    private void loadLiunianCaiyun(Lunar chineseCalendar) {
        // 1. 获取年的干支, 这里按地支来查询
        int currentYearGZ = chineseCalendar.getCyclicalYear();
        // 2. 获取地支的编号
        int zhi = Lunar.getDiZhiIndex(currentYearGZ);
        // 3. 根据地支编号读取流年财运文字
        String[] liuliuLis = PaipanTextLoader.loadTexts(getActivity(), "paipan_data_caiyun_liuniancaiyun.xml", String.valueOf(zhi), "zongti", "shixiang");
        // The overall text goes to the yearly view and the second entry to the matters-to-note
        // view.
        liunianZongti = liuliuLis[0];
        shixianInfo = liuliuLis[1];
    }

    private void loadXiantianCaiyun(Lunar calendar) {
        // The key combines the calendar with the ConditionCalculator result; only the single
        // "caiyun" entry is kept, as modelName.
        String fourKey = WuxingUtils.getXiantianKey(calendar, new ConditionCalculator(calendar, getActivity()).calculate());
        modelName = PaipanTextLoader.loadTexts(getActivity(), "paipan_data_caiyun_xiantiancaiyun.xml", fourKey, "caiyun")[0];
    }

    /**
     * Each loader writes its own fields, and only the today loader ignores the calendar. The
     * result depends on modelName alone, so the other texts are not checked here.
     */
    private CommonPager.LoadResult loadData() {
        Lunar calendar = LunarProvider.getLunar(getActivity());
        loadTodayCaiyun();
        loadXiantianCaiyun(calendar);
        loadLiunianCaiyun(calendar);
        loadLicaiTouzi(calendar);
        return checkLoadResult(modelName);
    }

    private void setupAnimView() {
        // 1. 由日干确定运势起点
        int number = Lunar.getTianGanIndex(LunarProvider.getLunar(getActivity()).getCyclicalDay());
        GuideController drawManager = mSimpleAnimView.getDrawManager();
        // Attributes are cleared and the guide reset before new ones are set, because this runs on
        // every refresh that finds an order, including the one after payment.
        drawManager.clearAttributes();
        drawManager.resetGuide();
        // The 9 dp margin is converted to pixels for the current screen density.
        drawManager.setAttribute("margin", UrlBuilder.dipToPx(getActivity(), 9.0F));
        // The chart is laid out as a grid of 5 rows by 6 columns.
        drawManager.setAttribute("row", 5);
        drawManager.setAttribute("column", 6);
        drawManager.setAttribute("isLiunian", false);
        drawManager.setAttribute("yunshi_piont", WuxingUtils.getYunshiPoint(number));
        drawManager.appendNode(new CaiyunChartNode());
    }

    private void bindViews(View view) {
        mSimpleAnimView = (SimpleAnimView) view.findViewById(R.id.plotting_simpleAnimView_caiyun_one_week);
        tv_today_caiyun = (TextView) view.findViewById(R.id.eightcharacters_today_caiyun);
        tv_lonago_caiyun = (TextView) view.findViewById(R.id.eightcharacters_lonago_caiyun);
        tv_liunian_caiyun = (TextView) view.findViewById(R.id.eightcharacters_liunian_caiyun);
        tv_zhuyi_shixian = (TextView) view.findViewById(R.id.eightcharacters_zhuyi_shixian);
        mLicaiXintai = (TextView) view.findViewById(R.id.eightcharacters_licai_xintai);
        mTouziFangxiang = (TextView) view.findViewById(R.id.eightcharacters_touzi_fangxiang);

        mDetailContent = (ScrollView) view.findViewById(R.id.detail_content_layout);
        mFufeiLayout = view.findViewById(R.id.fufei_layout);
        Button mLockButton = (Button) view.findViewById(R.id.fufei_lock_btn);
        View mOneYuanTv = view.findViewById(R.id.fufei_wenan);
        // The lock button and the fufei_wenan view share one listener, so tapping either starts
        // the same purchase.
        mLockButton.setOnClickListener(clickListener);
        mOneYuanTv.setOnClickListener(clickListener);

        mShareView = (LinearLayout) view.findViewById(R.id.detail_share_view);
        mFufeiShareView = (LinearLayout) view.findViewById(R.id.fufei_share_view);
    }

    /**
     * 刷新并改变内容显示状态
     */
    private void refreshContent() {
        // A new checker is built on each refresh so a purchase made since the last one is seen;
        // requestPurchase later reuses this same instance.
        payInfo = BaziPayHelper.createOrderChecker(getActivity(), true);
        if (payInfo.hasFortuneOrder()) {
            mDetailContent.setVisibility(View.VISIBLE);
            mFufeiLayout.setVisibility(View.GONE);
            // shareLayout is pointed at the share view that matches the visible layout.
            shareLayout = mShareView;

            setupAnimView();

            // Only fields filled by loadData are shown; nothing is reloaded here.
            tv_today_caiyun.setText(caiYunPiceSting);
            tv_lonago_caiyun.setText(modelName);
            tv_liunian_caiyun.setText(liunianZongti);
            tv_zhuyi_shixian.setText(shixianInfo);
            mLicaiXintai.setText(mLicaiPieceStringXinTai);
            mTouziFangxiang.setText(fangXiangPiceSting);

        } else {
            mDetailContent.setVisibility(View.GONE);
            mFufeiLayout.setVisibility(View.VISIBLE);
            shareLayout = mFufeiShareView;
        }

    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.fufei_lock_btn || id == R.id.fufei_wenan) {
                requestPurchase();
            }
        }
    };

    private void requestPurchase() {
        // Uses the checker from the most recent refreshContent.
        payHelper.payFortuneAnalysis(payInfo);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payHelper = new BaziPayHelper(getActivity(), this);
        pager.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded so the helper can complete a payment flow it started.
        payHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onSuccess(String tradeNo) {
        // Success reruns the order check to swap in the details. Cancel and failure do nothing, so
        // the lock layout stays.
        refreshContent();
    }

    @Override
    public void onFailure() {

    }
}
