/*
 * Builds a daily fortune page for today's date. The CommonPager's loadData runs setData, which
 * fills every string field from PaipanUtils results and from XML lookups keyed by indices of
 * today's lunar date and the stored lunar data. Its createContentView inflates the layout, binds
 * the views and copies those fields into them through bindData. The content view therefore depends
 * on setData having run first, since bindData measures yunshiScoreContent. setupShichenGrid adds a
 * twelve-row grid of two-hour periods and highlights the row for the current hour, and onRestart
 * asks PageDateUtils to check whether the date has changed.
 */
package oms.mmc.app.baziyunshi.activity;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import paystate.PayState;
import paystate.PayStateFactory;

import paipan.LunarProvider;
import paipan.LunarUtils;
import fortune.PaipanUtils;
import calculate.WuxingUtils;

import com.velviria.lorneto.lib_base.utils.PageDateUtils;

import paipan.PaipanRecord;
import paipan.PaipanTextLoader;
import paipan.ResourceUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.widget.BorderScrollView;
import oms.mmc.app.baziyunshi.widget.CommonPager;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendar;

import keys.MonthKeys;

public class JinriYunchengActivity extends BaseActivity {

    private GridView shichenGridView;
    private String caiweiContent;//财位
    private String taohuaContent;//桃花位
    private String xingyuContent;//星与数
    private String jixiangColorContent;//吉祥色
    private String kaiyunShiwuContent;//开运十五
    private String yiContent;
    private String jiContent;
    private String duanpingContent;
    /**
     * Legend text for the period grid, built by buildShichenSpannable with styled lucky and
     * unlucky labels.
     */
    private SpannableStringBuilder shichenJixiongText;
    private String kaiyunFangfaContent;//开运方法

    private TextView dateTextView;
    private String dateContent;
    private TextView lunarTextView;
    private String lunarContent;
    private TextView ganzhiTextView;
    private String ganzhiContent;
    private TextView zhengchongTextView;
    private String zhengchongContent;
    private TextView yunshiScoreButton;
    private String yunshiScoreContent;
    private TextView caiweiTextView;
    private TextView taohuaTextView;
    private TextView jixiangColorTextView;
    private TextView xingyuTextView;
    private TextView kaiyunShiwuTextView;
    private TextView yiTextView;
    private TextView jiTextView;
    private TextView duanpingTextView;
    private TextView shichenJixiongTextView;
    private TextView kaiyunFangfaTextView;
    
    private CommonPager pager;
    private Date date;
    private BorderScrollView scrollView;
    /**
     * Both fields are filled once in bindViews from the PayStateFactory instance, so hasPermission
     * holds the value from when the views were bound.
     */
    private PayState permissionChecker;
    private boolean hasPermission;

    @Override
    protected View createPagerView() {
        // Pager hooks: the content view comes from setContentView2 and the load result from
        // setData.
        pager = new CommonPager(getActivity()) {

            @Override
            public View createContentView() {
                return setContentView2();
            }

            @Override
            public LoadResult loadData() {
                return setData();
            }
            
        };
        return pager;
    }
    
    /**
     * 标题栏相关
     */
    @Override
    protected void setupTitle(TextView textView) {
        super.setupTitle(textView);
        textView.setText(ResourceUtils.getString(getActivity(), R.string.eightcharacters_meiri_yuncheng));
    }
    
    /**
     * 标题栏相关
     */
    @Override
    protected void setupTitleBar() {
        super.setupTitleBar();
    }

    private View setContentView2() {
        View view = getLayoutInflater().inflate(R.layout.eightcharacters_bazi_jinri_yuncheng_activity_layout, null);
        // 绑定控件对象
        bindViews(view);
        // 显示数据
        bindData();
        return view;
    }

    /**
     * 白字灰底的文字
     */
    private Spannable getBackgroundTextViews(CharSequence text) {
        // Both spans cover the whole text and are exclusive at both ends, so text appended next to
        // this piece in a builder is not coloured.
        Spannable spanText = new SpannableString(text);
        int color = getResources().getColor(R.color.eightcharacters_color_yunshi_text_white);
        spanText.setSpan(new ForegroundColorSpan(color), 0, text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int backgroundColor = getResources().getColor(R.color.eightcharacters_yunshi_gray);
        spanText.setSpan(new BackgroundColorSpan(backgroundColor), 0, text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanText;
    }
    
    /**
     * 白字红底的文字
     */
    private Spannable getRedBackgroundTextViews(CharSequence text) {
        // Same as getBackgroundTextViews except for the red background colour.
        Spannable spanText = new SpannableString(text);
        int color = getResources().getColor(R.color.eightcharacters_color_yunshi_text_white);
        spanText.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int backgroundColor = getResources().getColor(R.color.eightcharacters_yunshi_red);
        spanText.setSpan(new BackgroundColorSpan(backgroundColor), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanText;
    }

    /**
     * 每日财位和桃花位
     */
    private void loadLuckyDirections() {
        // 财位
        int[] numArr = WuxingUtils.getWuxingDigits(8);
        // The first two digits are joined into a string key, so digits 3 and 7 give "37". The
        // peach-blossom lookup below uses the same XML file and differs only in the argument
        // passed to getWuxingDigits.
        String key = "" + numArr[0] + numArr[1];
        caiweiContent = PaipanTextLoader.loadText(getActivity(), "paipan_data_jr_yunshifangwei.xml", key);

        // 桃花位
        numArr = WuxingUtils.getWuxingDigits(9);
        key = "" + numArr[0] + numArr[1];
        taohuaContent = PaipanTextLoader.loadText(getActivity(), "paipan_data_jr_yunshifangwei.xml", key);
    }

    /**
     * 星与数、吉祥色、开运十五三个相同数字段
     */
    private void loadLuckyItems() {
        // The day's stem index picks the matching item, and the stored lunar data picks which
        // record of the XML file is read.
        int stemIndex = LunarUtils.getStemIndex(PaipanUtils.getCurrentLunar());
        int index = PaipanUtils.getLuckyIndex(this, LunarProvider.getLunarData(getActivity()));
        List<PaipanRecord.Entry> list = PaipanTextLoader.loadList(getActivity(),
                "paipan_data_jr_jixiangsecaiyunshiwu.xml", String.valueOf(index));

        if (list != null && list.size() > 0) {
            PaipanRecord.Entry entry = list.get(0);
            String[] contentGroup = null;
            // Each item field is a "#"-separated string whose first part lists the stem indices it
            // applies to, matched as a substring. The loop stops at the first match, and if none
            // of the five items matches, contentGroup is left holding the fifth item.
            for (int i = 0; i < 5; i++) {
                String itemKey = getItemKey(i);
                String content = entry.getField(itemKey);
                contentGroup = content.split("#");
                if (contentGroup[0].contains("" + stemIndex)) {
                    break;
                }
            }
            // Parts 1 to 3 of the chosen item are the star and number, the lucky colour and the
            // lucky item, so a field needs at least four parts.
            xingyuContent = contentGroup[1];
            jixiangColorContent = contentGroup[2];
            kaiyunShiwuContent = contentGroup[3];
        }
    }

    /**
     * 开运方法
     */
    private void loadKaiyunFangfa() {
        int index = LunarUtils.getBranchIndex(PaipanUtils.getCurrentLunar());
        kaiyunFangfaContent = PaipanTextLoader.loadText(getActivity(), "paipan_data_jr_kaiyunfangfa.xml",
                String.valueOf(index));
    }

    /**
     * Maps item positions 0 to 4 to the XML field names. Any other index gives an empty name.
     */
    private String getItemKey(int index) {

        switch (index) {
        case 0:
            return "oneitem";
        case 1:
            return "twoitem";
        case 2:
            return "threeitem";
        case 3:
            return "fouritem";
        case 4:
            return "fiveitem";
        }
        return "";
    }

    /**
     * 吉时/凶时
     */
    private void buildShichenSpannable() {
        // Produces "（" followed by the white-on-red lucky label, a space, the white-on-gray
        // unlucky label and "）".
        SpannableStringBuilder spanText = new SpannableStringBuilder();
        spanText.append("（");
        spanText.append(getRedBackgroundTextViews(getString(R.string.eightcharacters_jishi_yunshi)));
        spanText.append(" ");
        spanText.append(getBackgroundTextViews(getString(R.string.eightcharacters_xiongshi_yunshi)));
        spanText.append("）");
        shichenJixiongText = spanText;
    }

    /**
     * 宜忌
     */
    private void loadYiJi() {
        String[] yijiGroup;
        // Element 0 holds the suitable activities and element 1 the ones to avoid.
        yijiGroup = PaipanUtils.getYiJi(getActivity());
        yiContent = yijiGroup[0];
        jiContent = yijiGroup[1];
    }

    /**
     * 每日运程概述
     */
    private void loadDuanping() {
        // The key joins the stem index of the stored lunar data with today's day-stem index, so 2
        // and 5 give "25".
        int index = LunarUtils.getStemIndex(LunarProvider.getLunarData(this));
        int dayIndex = Lunar.getTianGanIndex(PaipanUtils.getCurrentLunar().getCyclicalDay());
        String key = "" + index + dayIndex;
        duanpingContent = PaipanTextLoader.loadText(getActivity(), "paipan_data_jr_duanping.xml", key);
    }

    private void bindViews(View view) {
        dateTextView = (TextView) view.findViewById(R.id.riqi_textView_jinri_yuncheng);
        lunarTextView = (TextView) view.findViewById(R.id.nongli_textView_jinri_yuncheng);
        ganzhiTextView = (TextView) view.findViewById(R.id.ganzhi_textView_jinri_yuncheng);
        zhengchongTextView = (TextView) view.findViewById(R.id.zhengchong_textView_jinri_yuncheng);
        yunshiScoreButton = (TextView) view.findViewById(R.id.yunshi_defen_btn_jinri_yuncheng);
        caiweiTextView = (TextView) view.findViewById(R.id.caiwei_textView_jinri_yuncheng);
        taohuaTextView = (TextView) view.findViewById(R.id.taohua_wei_textView_jinri_yuncheng);
        jixiangColorTextView = (TextView) view.findViewById(R.id.jixiang_se_textView_jinri_yuncheng);
        xingyuTextView = (TextView) view.findViewById(R.id.xingyu_shu_textView_jinri_yuncheng);
        yiTextView = (TextView) view.findViewById(R.id.yi_textView_jinri_yuncheng);
        jiTextView = (TextView) view.findViewById(R.id.ji_textView_jinri_yuncheng);
        kaiyunShiwuTextView = (TextView) view.findViewById(R.id.kaiyun_shiwu_textView_jinri_yuncheng);
        duanpingTextView = (TextView) view.findViewById(R.id.yunshi_duanping_textView_jinri_yuncheng);
        shichenJixiongTextView = (TextView) view.findViewById(R.id.shichen_jixiong_textView_jinri_yuncheng);
        shichenGridView = (GridView) view.findViewById(R.id.shichen_jixiong_gridView_jinri_yuncheng);
        kaiyunFangfaTextView = (TextView) view.findViewById(R.id.eightcharacters_kaiyun_fangfa_text_view);
        
        // shareView is inherited and is pointed at the content layout.
        shareView = view.findViewById(R.id.layout_content);
        scrollView = (BorderScrollView) view.findViewById(R.id.scrollView);
        permissionChecker = PayStateFactory.getInstance();
        hasPermission = permissionChecker.hasPermission();
    }

    /**
     * Runs as the pager's loadData. The loaders only write separate fields, so their order does
     * not matter, but all of them must finish before bindData runs.
     */
    private CommonPager.LoadResult setData() {
        dateContent = PaipanUtils.getDateText(this);
        lunarContent = PaipanUtils.getLunarText(this);
        ganzhiContent = PaipanUtils.getGanzhiText(this);
        zhengchongContent = PaipanUtils.getZhengchongText(this);
        // The score and its label are separated by a line break. bindData sizes this string by its
        // last four characters.
        yunshiScoreContent = PaipanUtils.getYunshiScore(this, LunarProvider.getLunarData(this)) + "\n"
                + ResourceUtils.getString(getActivity(), R.string.eightcharacters_yunshi_defeng_yunshi);
        // 方法调用相关
        loadLuckyDirections();
        loadLuckyItems();
        loadYiJi();
        loadDuanping();
        buildShichenSpannable();
        loadKaiyunFangfa();

        // Only the wealth-direction text decides whether the load counts as a success.
        return checkLoadResult(caiweiContent);

    }

    private void bindData() {
        dateTextView.setText(dateContent);
        lunarTextView.setText(lunarContent);
        ganzhiTextView.setText(ganzhiContent);
        zhengchongTextView.setText(zhengchongContent);
        // 大小字体相关处理
        SpannableString spannableString = new SpannableString(yunshiScoreContent);
        AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(25, true);
        StyleSpan span2 = new StyleSpan(Typeface.BOLD);
        AbsoluteSizeSpan span3 = new AbsoluteSizeSpan(14, true);
        spannableString.setSpan(span1, 0, yunshiScoreContent.length() - 4,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(span2, 0, yunshiScoreContent.length() - 4,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(span3, yunshiScoreContent.length() - 4, yunshiScoreContent.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        yunshiScoreButton.setText(spannableString, TextView.BufferType.SPANNABLE);
        
        caiweiTextView.setText(caiweiContent);
        taohuaTextView.setText(taohuaContent);
        jixiangColorTextView.setText(jixiangColorContent);
        xingyuTextView.setText(xingyuContent);
        kaiyunShiwuTextView.setText(kaiyunShiwuContent);
        yiTextView.setText(yiContent);
        jiTextView.setText(jiContent);
        duanpingTextView.setText(duanpingContent);
        shichenJixiongTextView.setText(shichenJixiongText);
        setupShichenGrid();
        kaiyunFangfaTextView.setText(kaiyunFangfaContent);
    }

    private void setupShichenGrid() {
        List<Map<String, Object>> shichenInfoList = new ArrayList<Map<String, Object>>();
        // Minutes, seconds and milliseconds are zeroed, and the loop sets the hour to 0, 2, …, 22,
        // so each row's lunar time comes from an even hour.
        Calendar nowC = Calendar.getInstance();
        nowC.set(Calendar.MINUTE, 0);
        nowC.set(Calendar.SECOND, 0);
        nowC.set(Calendar.MILLISECOND, 0);
        int timeIndex = 0;
        for (int i = 0; i < 12; i++) {
            timeIndex = i * 2;
            nowC.set(Calendar.HOUR_OF_DAY, timeIndex);
            Lunar lunar = LunarCalendar.toLunar(nowC);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("ganZhi", Lunar.getCyclicalString(getActivity(), lunar.getCyclicalTime()));
            // The label spans one hour before to one hour after the even hour, wrapping at 24. Row
            // 0 reads "23-1" and row 5 (hour 10) reads "9-11".
            int from1 = (timeIndex + 23) % 24;
            int to2 = (timeIndex + 1) % 24;
            map.put("shiChen", from1 + "-" + to2);
            // A value of 1 is shown as lucky, and any other value as unlucky.
            int jiXiong = PaipanUtils.getShichenJixiong(getApplication(), i);
            map.put("jiXiong", jiXiong);
            shichenInfoList.add(map);
        }

        Calendar nowC2 = Calendar.getInstance();
        // Current period index: hour 23 or 0 gives 0, and hour 10 gives 11/2 = 5, which matches
        // row "9-11". The grid tag carries this index to getView.
        int tag = (nowC2.get(Calendar.HOUR_OF_DAY) + 1) % 24 / 2;
        shichenGridView.setTag(tag);

        SimpleAdapter shichenJixiongAdapter = new SimpleAdapter(getActivity(), shichenInfoList,
                R.layout.eightcharacters_shichen_jixiong_item, new String[] { "ganZhi", "shiChen", "jiXiong" },
                new int[] { R.id.ganzhi_textView_jichen_item, R.id.time_textView_jichen_item,
                        R.id.jixiong_textView_jichen_item }) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The superclass binds all three keys. For jiXiong it sets the raw number as text,
                // and the code below replaces that with the lucky or unlucky label and background.
                View gridView = super.getView(position, convertView, parent);
                TextView jixiongTextView = (TextView) gridView.findViewById(R.id.jixiong_textView_jichen_item);
                Map<String, Object> map = (Map<String, Object>) getItem(position);
                Resources res = jixiongTextView.getResources();
                int jixiong = (Integer) (map.get("jiXiong"));
                if (jixiong == 1) {
                    jixiongTextView.setBackgroundResource(R.drawable.eightcharacters_yunshi_bg_ji);
                    setViewText(jixiongTextView, res.getString(R.string.eightcharacters_ji));
                } else {
                    jixiongTextView.setBackgroundResource(R.drawable.eightcharacters_yunshi_bg_xiong);
                    setViewText(jixiongTextView, res.getString(R.string.eightcharacters_xiong));
                }
                // 如果这是当前时辰，加上高亮背景
                Integer tag = (Integer) parent.getTag();
                // Only the row whose position equals the grid's tag gets the current-period
                // background.
                if (position == tag) {
                    gridView.setBackgroundResource(R.drawable.eightcharacters_yunshi_bg_current_time);
                }
                return gridView;
            }
        };
        shichenGridView.setAdapter(shichenJixiongAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // pager is assigned in createPagerView, so that method must have run by this point.
        pager.startLoad();
        PageDateUtils.register(this);
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
        // On each restart, the stored date and MonthKeys.KEY are passed to PageDateUtils so it can
        // react to a changed day.
        PageDateUtils.checkDateChanged(getActivity(), date, MonthKeys.KEY);
    }
}
