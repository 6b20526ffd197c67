/*
 * Shows health advice based on the user's five-elements index, behind a paid lock. The
 * CommonPager's load step runs loadData. It derives the index from the lunar calendar, formats a
 * summary with that element's name, and loads four health texts for the index. The success view
 * binds views, resets the five element icons to normal and calls refreshContent. With a health
 * order, refreshContent shows the details, highlights one icon and fills the texts; otherwise it
 * shows the lock layout, whose controls call payKeepHealth. A successful payment reruns
 * refreshContent.
 */
package oms.mmc.app.baziyunshi.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import paipan.LunarProvider;
import paipan.LunarUtils;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.widget.CommonPager;
import oms.mmc.numerology.Lunar;

import bazi.pay.BaziPayHelper;
import bazi.pay.ContactOrderChecker;
import bazi.pay.PayCallback;

import paipan.PaipanTextLoader;
import paipan.ResourceUtils;

public class JiankangYangshengActivity extends BaseActivity implements DialogInterface.OnCancelListener, PayCallback {
    private int currentYearIndex;
    private String currentYearAnalysisResult;
    private TextView tv_analysis;
    private ImageView mGoldView;
    private ImageView mWoodView;
    private ImageView mWaterView;
    private ImageView mFireView;
    private ImageView mEarthView;
    private TextView mJibinTextView;
    private TextView mZhengzhuangTextView;
    private SpannableStringBuilder mJibinSpanStr;
    private SpannableStringBuilder mZhengzhuangSpanStr;
    private CommonPager pager;

    private TextView mBaochiJiankang;
    private String mBaochiJiankangContent;
    private TextView mJuzhuFangwei;
    private String mJuzhuFangweiContent;

    private ScrollView mDetailContent;
    private View mFufeiLayout;
    private LinearLayout mShareView, mFufeiShareView;
    private ContactOrderChecker payInfo;
    BaziPayHelper payHelper;

    @Override
    protected View createContentView() {
        // The success view shows fields that loadData fills, so it depends on the load step
        // running first.
        pager = new CommonPager(getActivity()) {

            @Override
            public View createSuccessView() {
                return createView();
            }

            @Override
            public LoadResult load() {
                return JiankangYangshengActivity.this.loadData();
            }
        };
        return pager;
    }

    private View createView() {
        View view = getLayoutInflater().inflate(R.layout.eightcharacters_bazi_jiankangyangsheng, null);
        // bindViews sets icon backgrounds and view fields that refreshContent then uses, so it
        // must run first.
        bindViews(view);
        refreshContent(true);
        return view;
    }

    @Override
    protected void setupTitle(TextView textView) {
        super.setupTitle(textView);
        textView.setText(ResourceUtils.getString(getActivity(), R.string.eightcharacters_jiankang_yangsheng));
    }

    @Override
    protected void initExtraViews() {
        super.initExtraViews();
    }

    private void loadHealthData(int index) {
        // Both strings are format templates with a placeholder for the loaded text.
        String tiyuanString = getActivity().getString(R.string.eightcharacters_yihuan_jibing);
        String yifaString = getActivity().getString(R.string.eightcharacters_yifa_zhengzhuang);

        // Entries come back in the order of the field names: illnesses, symptoms, health-keeping
        // advice, living direction.
        String[] pianduanList = PaipanTextLoader.loadTexts(getActivity(), "paipan_data_jk_jiankangyangsheng.xml",
                String.valueOf(index), "jibin", "zhenzhuang", "jiankang", "fangwei");
        String yihuanjibing = pianduanList[0];
        String zhenzhuangStr = pianduanList[1];

        mBaochiJiankangContent = pianduanList[2];
        mJuzhuFangweiContent = pianduanList[3];
        // String.format puts each loaded text into its template's placeholder.
        yihuanjibing = String.format(tiyuanString, yihuanjibing);
        zhenzhuangStr = String.format(yifaString, zhenzhuangStr);
        mJibinSpanStr = new SpannableStringBuilder(yihuanjibing);
        // Colours the first four characters (indices 0 to 3, end exclusive), which come from the
        // template. setSpan throws IndexOutOfBoundsException if the formatted text is shorter than
        // four characters. With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either edge does not
        // take the colour.
        mJibinSpanStr.setSpan(
                new ForegroundColorSpan(getActivity().getResources().getColor(R.color.eightcharacters_frag_item_content_text_color)), 0, 4,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mZhengzhuangSpanStr = new SpannableStringBuilder(zhenzhuangStr);
        // Same four-character colouring for the symptoms line.
        mZhengzhuangSpanStr.setSpan(
                new ForegroundColorSpan(getActivity().getResources().getColor(R.color.eightcharacters_frag_item_content_text_color)), 0, 4,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    }


    private CommonPager.LoadResult loadData() {
        Lunar chineseCalendar = LunarProvider.getLunar(getActivity());
        // This one index is the position in the element-name array, the XML lookup key and the
        // icon to highlight. It must therefore be within the array's bounds.
        currentYearIndex = LunarUtils.getWuxingIndex(chineseCalendar);
        String[] wuxingidu = ResourceUtils.getStringArray(getActivity(), R.array.oms_mmc_wuxing);
        String result = wuxingidu[currentYearIndex];
        String jiankang_yangsheng_message = getActivity().getResources().getString(R.string.eightcharacters_jiankang_yangsheng_message);
        // For example, index 2 selects the third name in oms_mmc_wuxing, which fills the message's
        // placeholder.
        currentYearAnalysisResult = String.format(jiankang_yangsheng_message, result);

        loadHealthData(currentYearIndex);
        // Success is judged only on the health-keeping text.
        return checkLoadResult(mBaochiJiankangContent);
    }

    private void bindViews(View view) {
        tv_analysis = (TextView) view.findViewById(R.id.yindao_or_end_text);
        mGoldView = (ImageView) view.findViewById(R.id.jiankang_yangsheng_gold_imageView);
        mWoodView = (ImageView) view.findViewById(R.id.jiankang_yangsheng_wood_imageView);
        mWaterView = (ImageView) view.findViewById(R.id.jiankang_yangsheng_water_imageView);
        mFireView = (ImageView) view.findViewById(R.id.jiankang_yangsheng_fire_imageView);
        mEarthView = (ImageView) view.findViewById(R.id.jiankang_yangsheng_earth_imageView);
        // All five icons start with their normal backgrounds, so at most one ends up highlighted.
        setIconBackgrounds();

        mJibinTextView = (TextView) view.findViewById(R.id.jiankangyangsheng_jibin__text);
        mZhengzhuangTextView = (TextView) view.findViewById(R.id.jiankangyangsheng_zhengzhuang__text);
        mBaochiJiankang = (TextView) view.findViewById(R.id.jiangkang_yangsheng_baochi_jiankang);
        mJuzhuFangwei = (TextView) view.findViewById(R.id.jiangkang_yangsheng_juzhufangwei);

        mDetailContent = (ScrollView) view.findViewById(R.id.detail_content_layout);
        mFufeiLayout = view.findViewById(R.id.fufei_layout);
        Button mLockButton = (Button) view.findViewById(R.id.fufei_lock_btn);
        View mOneYuanTv = view.findViewById(R.id.fufei_wenan);
        // The lock button and the fufei_wenan view share one listener, so tapping either starts
        // the purchase.
        mLockButton.setOnClickListener(clickListener);
        mOneYuanTv.setOnClickListener(clickListener);

        mShareView = (LinearLayout) view.findViewById(R.id.detail_share_view);
        mFufeiShareView = (LinearLayout) view.findViewById(R.id.fufei_layout);
    }

    private void setIconBackgrounds() {
        mGoldView.setBackgroundResource(R.drawable.eightcharacters_health_gold_normal);
        mWoodView.setBackgroundResource(R.drawable.eightcharacters_health_wood_normal);
        mWaterView.setBackgroundResource(R.drawable.eightcharacters_health_water_normal);
        mFireView.setBackgroundResource(R.drawable.eightcharacters_health_fire_normal);
        mEarthView.setBackgroundResource(R.drawable.eightcharacters_health_earth_normal);
    }

    /**
     * 刷新并改变内容显示状态
     */
    private void refreshContent(boolean isAll) {
        // A new checker is built on each refresh so a recent purchase is seen; requestPurchase
        // reuses this instance.
        payInfo = BaziPayHelper.createOrderChecker(getActivity(), true);
        if (payInfo.hasHealthOrder()) {
            mDetailContent.setVisibility(View.VISIBLE);
            mFufeiLayout.setVisibility(View.GONE);
            shareLayout = mShareView;
            // Switches the user's element icon to its pressed background.
            highlightElement(currentYearIndex);
            tv_analysis.setText(currentYearAnalysisResult);
            mJibinTextView.setText(mJibinSpanStr);
            mZhengzhuangTextView.setText(mZhengzhuangSpanStr);
            mBaochiJiankang.setText(mBaochiJiankangContent);
            mJuzhuFangwei.setText(mJuzhuFangweiContent);
        } else {
            mDetailContent.setVisibility(View.GONE);
            mFufeiLayout.setVisibility(View.VISIBLE);
            shareLayout = mFufeiShareView;
        }

    }

    /**
     * 根据五行编号，高亮对应属性的View
     *
     * @param elementIndex 五行编号
     */
    private void highlightElement(int elementIndex) {
        // A null view and -1 are kept for any index outside 0 to 4, so those indices change no
        // icon.
        View element = null;
        int backgroundResId = -1;
        // Mapping: 0 gold, 1 wood, 2 water, 3 fire, 4 earth.
        if (elementIndex == 0) {
            element = mGoldView;
            backgroundResId = R.drawable.eightcharacters_health_gold_pressed;
        } else if (elementIndex == 1) {
            element = mWoodView;
            backgroundResId = R.drawable.eightcharacters_health_wood_pressed;
        } else if (elementIndex == 2) {
            element = mWaterView;
            backgroundResId = R.drawable.eightcharacters_health_water_pressed;
        } else if (elementIndex == 3) {
            element = mFireView;
            backgroundResId = R.drawable.eightcharacters_health_fire_pressed;
        } else if (elementIndex == 4) {
            element = mEarthView;
            backgroundResId = R.drawable.eightcharacters_health_earth_pressed;
        }
        if (element != null) {
            element.setBackgroundResource(backgroundResId);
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
        // Pays with the checker from the most recent refresh.
        payHelper.payKeepHealth(payInfo);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper is created before pager.show(), so it exists before any lock control can call
        // requestPurchase.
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
        // Rebuilds the checker and, if it now reports a health order, swaps the lock layout for
        // the loaded details. Cancel and failure leave the screen unchanged.
        refreshContent(false);
    }

    @Override
    public void onFailure() {

    }
}
