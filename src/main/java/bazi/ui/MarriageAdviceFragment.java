/*
 * Builds the marriage-advice page from the contact's birthday and gender: love analysis,
 * five-element matching, zodiac matching with six graded year lines, and a peach-blossom list.
 * loadData computes the lunar date and fills the String fields through fillWuxingData and
 * fillShengxiaoData. refreshViews copies those fields into the views bound by bindViews and
 * rebuilds the peach list. The unlock views post a SelectionBean, and onPayBtnClick reruns
 * refreshViews so the detail layout appears once an emotion order exists. The text is set whether
 * or not the order exists; only layout visibility depends on it.
 */
package bazi.ui;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.widget.CommonPager;
import oms.mmc.numerology.Lunar;
import oms.mmc.util.UrlBuilder;

import org.greenrobot.eventbus.ThreadMode;

import bazi.pay.BaziPayHelper;
import bazi.pay.ContactOrderChecker;
import paipan.LunarUtils;
import analysis.TextRuleUtils;
import data.bean.ItemInfoBean;
import data.bean.SelectionBean;
import paipan.PaipanResult;
import paipan.PaipanTextLoader;
import paipan.ResourceUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import time.DateUtils;
import oms.mmc.numerology.LunarCalendar;

/**
 * 婚恋爱情-婚恋建议
 */
public class MarriageAdviceFragment extends BaseBaziFragment {
    /**
     * 命带桃花
     */
    private TextView mingdaiTaohuaTitleTextView;

    /**
     * Caches every view that refreshViews and showPeachList touch. It must run before either of
     * them, since they use these fields without checks.
     */
    private void bindViews(View view) {
        titleText = (TextView) view.findViewById(R.id.item_title_text);
        contentText = (TextView) view.findViewById(R.id.item_content_text);

        hunpeiWuxingTitleText = (TextView) view.findViewById(R.id.hunlianjianyi_wuxinghunpei_title_text);
        hunpeiWuxingSubTitleText = (TextView) view.findViewById(R.id.hunlianjianyi_wuxinghunpei_sub_title_text);
        hunpeiWuxingContentText = (TextView) view.findViewById(R.id.hunlianjianyi_wuxinghunpei_content_text);

        hunpeiShengxiaoTitleText = (TextView) view.findViewById(R.id.hunlianjianyi_hunpeishengxiao_title_text);
        hunpeiShengxiaoMatchText = (TextView) view.findViewById(R.id.hunlianjianyi_hunpeishengxiao_match_text);
        hunpeiShengxiaoSubTitleText = (TextView) view.findViewById(R.id.hunlianjianyi_hunpeishengxiao_sub_title_text);

        shang1TextView = (TextView) view.findViewById(R.id.shangshangdeng_textView_hunlian_jianyi);
        shang2TextView = (TextView) view.findViewById(R.id.shangdeng_textView_hunlian_jianyi);
        shang3TextView = (TextView) view.findViewById(R.id.zhongdeng_textView_hunlian_jianyi);
        shang4TextView = (TextView) view.findViewById(R.id.zhongxiadeng_textView_hunlian_jianyi);
        shang5TextView = (TextView) view.findViewById(R.id.xiadeng_textView_hunlian_jianyi);
        shang6TextView = (TextView) view.findViewById(R.id.xiaxiadeng_textView_hunlian_jianyi);
        mingdaiTaohuaTitleTextView = (TextView) view.findViewById(R.id.mingdai_taohua_textView_hunlian_jianyi);
        peachLayout = (LinearLayout) view.findViewById(R.id.peach_layout_hunlian_jianyi);
        taohuaTextView6 = (TextView) view.findViewById(R.id.hunlianjianyi_bazi_taohuayun);
        contentLayout = (ScrollView) view.findViewById(R.id.detail_content_layout);
        freeLayout = (ScrollView) view.findViewById(R.id.fufei_layout);
        Button button = (Button) view.findViewById(R.id.fufei_lock_btn);
        View fufeiView = view.findViewById(R.id.fufei_wenan);
        // Both lock views share one listener, which posts the event handled by onPayBtnClick.
        button.setOnClickListener(OnFufeiItemClick);
        fufeiView.setOnClickListener(OnFufeiItemClick);
        shareView = (LinearLayout) view.findViewById(R.id.detail_share_view);
        freeShareView = (LinearLayout) view.findViewById(R.id.fufei_share_view);
        topDetail = view.findViewById(R.id.top_detail);
        bottomDetail = view.findViewById(R.id.bottom_detail);
        detailButton = (Button) view.findViewById(R.id.detail_more);
    }

    /**
     * Checks the order again each time. In the locked branch, topDetail, bottomDetail and
     * detailButton are left as they are; nothing here reverses what the unlocked branch sets on
     * them.
     */
    private void refreshViews() {
        ContactOrderChecker helper = BaziPayHelper.createOrderChecker(getActivity(), true);
        boolean emotionOrder = helper.hasEmotionOrder();
        if (!emotionOrder) {
            contentLayout.setVisibility(View.GONE);
            freeLayout.setVisibility(View.VISIBLE);
            shareContentView = freeShareView;
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            freeLayout.setVisibility(View.GONE);
            // The inherited shareContentView follows the share container of the visible layout.
            shareContentView = shareView;
            topDetail.setVisibility(View.VISIBLE);
            bottomDetail.setVisibility(View.VISIBLE);
            detailButton.setVisibility(View.GONE);
        }
        // These Strings are filled by loadData; any that has not been set yet is still null when
        // it is copied here.
        titleText.setText(mTitle);
        contentText.setText(mContent);
        // 命带桃花
        showPeachList(helper);
        hunpeiWuxingTitleText.setText(wuxingTitle);
        hunpeiWuxingSubTitleText.setText(wuxingSubTitle);
        hunpeiWuxingContentText.setText(wuxingContent);
        hunpeiShengxiaoTitleText.setText(shengxiaoTitle);
        hunpeiShengxiaoMatchText.setText(sexiaoMatch);
        hunpeiShengxiaoSubTitleText.setText(shengxiaoSubTitle);
        // The six lines run from the best grade to the worst, matching levels 0 to 5 passed to
        // getYearLevelText in fillShengxiaoData.
        shang1TextView.setText(mTaohuaTitle);
        shang2TextView.setText(mTaohuaText1);
        shang3TextView.setText(mTaohuaText2);
        shang4TextView.setText(mTaohuaText3);
        shang5TextView.setText(mTaohuaText4);
        shang6TextView.setText(mTaohuaText5);
    }

    /**
     * Recomputes the lunar date from the contact's birthday, because refreshViews passes in only
     * the order checker.
     */
    private void showPeachList(ContactOrderChecker helper) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(DateUtils.toMillis(helper.getContact().getBirthday()));
        Lunar lunarCalendar = LunarCalendar.solarToLunar(calendar);
        mingdaiTaohuaTitleTextView.setText(TextRuleUtils.getMingdaiTaohua(
                getActivity(), lunarCalendar, helper.getContact().getGender()));

        // Clearing first keeps the list from collecting duplicate rows, since refreshViews runs
        // again on every SelectionBean.
        peachLayout.removeAllViews();
        List<ItemInfoBean> peachList = TextRuleUtils.getPeachList(
                getActivity(), lunarCalendar, helper.getContact().getGender());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < peachList.size(); i++) {
            // Each row is inflated fresh and added in list order. The bean's title becomes the
            // name, its getUrl value the introduction text, and its getCount value the image
            // background resource id.
            View itemLayout = inflater.inflate(R.layout.eightcharacters_peach_listview_item, null);
            TextView nameTextView = (TextView) itemLayout.findViewById(R.id.peachName_textView_peach_item);
            TextView introductionTextView = (TextView) itemLayout.findViewById(R.id.peachIntroduction_textView_peach_item);
            ImageView photoImageView = (ImageView) itemLayout.findViewById(R.id.peachPhoto_imageView_peach_item);
            ItemInfoBean peach = peachList.get(i);
            nameTextView.setText(peach.getTitle());
            introductionTextView.setText(peach.getUrl());
            photoImageView.setBackgroundResource(peach.getCount());
            peachLayout.addView(itemLayout);
        }
        String yunText = getString(R.string.eightcharacters_2014_taohua_yun_message);
        SpannableString spannableString = new SpannableString(yunText + "  ");
        // The last seven characters of the message become an underlined, clickable link. The
        // message must be at least seven characters long, or setSpan gets a negative start and
        // throws. For a 20-character message the span covers indices 13 to 20, which leaves the
        // two appended spaces outside it.
        int lineLength = 7;
        spannableString.setSpan(new UnderlineSpan(), yunText.length() - lineLength, yunText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String packageName = getActivity()
                        .getString(R.string.eightcharacters_packagename_elrevan);
                // Tapping opens the app whose package name is stored in this string resource.
                UrlBuilder.launchApp(getActivity(), packageName);
            }
        }, yunText.length() - lineLength, yunText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A ClickableSpan only receives taps when its TextView has a LinkMovementMethod.
        taohuaTextView6.setMovementMethod(new LinkMovementMethod());
        taohuaTextView6.setText(spannableString);
    }

    /**
     * 婚恋建议
     */
    private TextView titleText, contentText;

    /**
     * 五行婚配
     */
    private TextView hunpeiWuxingTitleText, hunpeiWuxingSubTitleText, hunpeiWuxingContentText;

    /**
     * 婚配生肖
     */
    private TextView hunpeiShengxiaoTitleText, hunpeiShengxiaoSubTitleText, hunpeiShengxiaoMatchText;

    /**
     * 婚配年份：上上等至下下等
     */
    private TextView shang1TextView, shang2TextView, shang3TextView, shang4TextView, shang5TextView, shang6TextView;

    /**
     * 桃花列表
     */
    private LinearLayout peachLayout;

    /**
     * 桃花运势
     */
    private TextView taohuaTextView6;

    /**
     * 内容页面
     */
    private ScrollView contentLayout;

    private ScrollView freeLayout;

    /**
     * 分享的view
     */
    private LinearLayout shareView, freeShareView;

    private View topDetail, bottomDetail;
    private Button detailButton;

    /**
     * 未激活时, 解锁、文案的点击事件
     */
    private View.OnClickListener OnFufeiItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks from views other than the two lock views fall through the switch. The bean is
            // posted with checked set to true.
            switch (v.getId()) {
                case R.id.fufei_lock_btn:
                case R.id.fufei_wenan:
                    SelectionBean selectionBean = new SelectionBean();
                    selectionBean.checked = true;
                    EventBus.getDefault().post(selectionBean);
                    break;
            }
        }
    };

    /**
     * title
     */
    private String mTitle;

    /**
     * text
     */
    private String mContent;

    /**
     * 五行婚配title
     */
    private String wuxingTitle;

    /**
     * 五行婚配sub title
     */
    private String wuxingSubTitle;

    /**
     * 五行婚配content
     */
    private String wuxingContent;

    /**
     * 婚配生肖title
     */
    private String shengxiaoTitle;

    /**
     * 婚配生肖match content
     */
    private String sexiaoMatch;

    /**
     * 婚配生肖sub title
     */
    private String shengxiaoSubTitle;

    /**
     * 上上等年份
     */
    private String mTaohuaTitle;

    /**
     * 上等年份
     */
    private String mTaohuaText1;

    /**
     * 中等年份
     */
    private String mTaohuaText2;

    /**
     * 中下等年份
     */
    private String mTaohuaText3;

    /**
     * 下等年份
     */
    private String mTaohuaText4;

    /**
     * 下下等年份
     */
    private String mTaohuaText5;

    /**
     * Fills the zodiac-matching Strings: a title and subtitle from resources, a match text from
     * the lunar date, and six graded year texts for levels 0 to 5. It only sets fields; the views
     * change when refreshViews next runs.
     */
    public void fillShengxiaoData(Lunar lunarCalendar) {
        shengxiaoTitle = ResourceUtils.getString(getActivity(),
                R.string.eightcharacters_hunpei_shengxiao);
        sexiaoMatch = TextRuleUtils.getShengxiaoMatch(getActivity(), lunarCalendar);
        shengxiaoSubTitle = ResourceUtils.getString(getActivity(),
                R.string.eightcharacters_hunpei_nianfen);

        mTaohuaTitle = TextRuleUtils.getYearLevelText(lunarCalendar, 0);
        mTaohuaText1 = TextRuleUtils.getYearLevelText(lunarCalendar, 1);
        mTaohuaText2 = TextRuleUtils.getYearLevelText(lunarCalendar, 2);
        mTaohuaText3 = TextRuleUtils.getYearLevelText(lunarCalendar, 3);
        mTaohuaText4 = TextRuleUtils.getYearLevelText(lunarCalendar, 4);
        mTaohuaText5 = TextRuleUtils.getYearLevelText(lunarCalendar, 5);
    }

    /**
     * Loads the five-element matching entries for the section chosen from the lunar date and
     * gender, and joins them into wuxingContent.
     */
    public void fillWuxingData(Lunar lunarCalendar, Integer gender) {
        wuxingTitle = ResourceUtils.getString(getActivity(),
                R.string.eightcharacters_wuxing_hunpei);
        wuxingSubTitle = TextRuleUtils.getWuxingSubTitle(getActivity(), lunarCalendar);
        String sectionName = TextRuleUtils.getWuxingSection(getActivity(),
                lunarCalendar, gender);
        List<PaipanResult.Entry> entryList = PaipanTextLoader.loadEntries(getActivity(),
                "paipan_data_hl_wuxinghunpei.xml", sectionName);
        // With a null or empty list, wuxingContent keeps its earlier value, which is null before
        // the first successful load.
        if (entryList != null && entryList.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < entryList.size(); i++) {
                PaipanResult.Entry item = entryList.get(i);
                String entryName = item.getName();
                // Each entry name needs at least four characters; its first two and next two
                // characters are separated by five spaces. An entry named ABCD with fenxi text X
                // becomes "AB     CD\nX". Entries are separated by a blank line, with none after
                // the last.
                sb.append(entryName.substring(0, 2));
                sb.append("     ");
                sb.append(entryName.substring(2, 4));
                String fenxiText = item.getAttribute("fenxi");
                sb.append("\n");
                sb.append(fenxiText);
                if (i != entryList.size() - 1) {
                    sb.append("\n\n");
                }
            }
            wuxingContent = sb.toString();
        }
    }

    /**
     * Registers with the bus here, and onDestroy unregisters. These calls must stay paired, or the bus
     * keeps delivering to this fragment after onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because refreshViews changes views; the bean's contents are not
     * read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayBtnClick(SelectionBean bean) {
        refreshViews();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        // Inflates without attaching to the container. refreshViews then decides whether the
        // locked layout or the detail layout is shown.
        View hunpeiView = inflater.inflate(
                R.layout.eightcharacters_bazi_hunlianjianyi, container, false);
        bindViews(hunpeiView);
        refreshViews();
        return hunpeiView;
    }

    @Override
    protected int getPageType() {
        return 0;
    }

    /**
     * Gets the contact from a checker created with false, while refreshViews uses true. Converts
     * the birthday to a lunar date and loads the analysis text keyed by getLoveAnalysisKey's
     * number as a string, then fills the matching fields. Of the loaded values, only mContent is
     * passed to checkLoadResult.
     */
    @Override
    protected CommonPager.LoadResult loadData() {
        ContactOrderChecker helper = BaziPayHelper.createOrderChecker(getActivity(), false);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(DateUtils.toMillis(helper.getContact().getBirthday()));
        Lunar lunarCalendar = LunarCalendar.solarToLunar(calendar);
        int analysisKey = LunarUtils.getLoveAnalysisKey(lunarCalendar);
        mTitle = ResourceUtils.getString(getActivity(),
                R.string.eightcharacters_aiqingfenxi);
        mContent = PaipanTextLoader.loadText(getActivity(),
                "paipan_data_hl_aiqingfenxi.xml", String.valueOf(analysisKey));
        fillWuxingData(lunarCalendar, helper.getContact().getGender());
        fillShengxiaoData(lunarCalendar);
        return checkLoadResult(mContent);
    }

}
