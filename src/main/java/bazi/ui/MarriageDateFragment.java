/*
 * Shows the favourable and ordinary marriage years for the contact, plus two text links, or a
 * locked layout when there is no emotion order. onCreateContentView binds the views and calls
 * fillMarriageDate. The lock views post a SelectionBean, and onPayBtnClick reruns fillMarriageDate
 * on the main thread so the page can unlock in place. onCreate registers with EventBus, paired
 * with the unregister in onDestroy.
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
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;
import java.util.Set;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.widget.CommonPager;
import oms.mmc.app.baziyunshi.pay.BaziYunshiPayConverter;
import oms.mmc.numerology.Lunar;
import oms.mmc.util.UrlBuilder;

import org.greenrobot.eventbus.ThreadMode;

import bazi.pay.BaziPayHelper;
import bazi.pay.ContactOrderChecker;
import paystate.PayState;
import paystate.PayStateFactory;
import analysis.TextRuleUtils;
import data.bean.SelectionBean;
import paipan.ResourceUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import time.DateUtils;
import oms.mmc.numerology.LunarCalendar;

/**
 * 婚期命理
 */
public class MarriageDateFragment extends BaseBaziFragment {
    private PayState vipState;

    /**
     * 较好年份
     */
    private TextView jiaotianView;

    /**
     * 一般年份
     */
    private TextView yibanView;

    /**
     * 跳转顺利应用的链接
     */
    private TextView lianaiSuanliView;

    /**
     * 八字合婚的链接
     */
    private TextView hunpeiSuanliView;

    /**
     * 内容
     */
    private ScrollView contentLayout;

    private ScrollView freeLayout;

    /**
     * 分享的view
     */
    private LinearLayout shareView, freeShareView;

    /**
     * 绑定页面控件
     */
    private void bindViews(View view) {
        // Stores the views that fillMarriageDate uses. It must run before that method, which uses
        // them without checks.
        jiaotianView = (TextView) view.findViewById(R.id.jiehunshiji_jiaohao);
        yibanView = (TextView) view.findViewById(R.id.jiehunshiji_yiban);
        lianaiSuanliView = (TextView) view.findViewById(R.id.jiehun_shiji_shun_li);
        hunpeiSuanliView = (TextView) view.findViewById(R.id.jiehun_shiji_bazi_hehun);
        contentLayout = (ScrollView) view.findViewById(R.id.detail_content_layout);
        freeLayout = (ScrollView) view.findViewById(R.id.fufei_layout);
        Button button = (Button) view.findViewById(R.id.fufei_lock_btn);
        View fufeiView = view.findViewById(R.id.fufei_wenan);
        button.setOnClickListener(OnFufeiItemClick);
        fufeiView.setOnClickListener(OnFufeiItemClick);
        shareView = (LinearLayout) view.findViewById(R.id.detail_share_view);
        freeShareView = (LinearLayout) view.findViewById(R.id.fufei_share_view);
    }

    /**
     * Shared by the unlock button and text; other ids fall through the switch and do nothing. The
     * post reaches every registered SelectionBean subscriber, including this fragment's
     * onPayBtnClick.
     */
    private View.OnClickListener OnFufeiItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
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
     * Reads the order again on each call, so repeated calls follow the current payment state. In
     * the locked branch, only visibility and the share target change.
     */
    private void fillMarriageDate() {
        ContactOrderChecker helper = BaziPayHelper.createOrderChecker(getActivity(), true);
        boolean emotionOrder = helper.hasEmotionOrder();
        if (!emotionOrder) {
            contentLayout.setVisibility(View.GONE);
            freeLayout.setVisibility(View.VISIBLE);
            // The inherited shareContentView points at the share container of the visible layout.
            shareContentView = freeShareView;
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            freeLayout.setVisibility(View.GONE);
            shareContentView = shareView;
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTimeInMillis(DateUtils.toMillis(helper.getContact().getBirthday()));
            Lunar lunarCalendar = LunarCalendar.solarToLunar(calendar2);
            Set<Integer> jiaoyueSet = TextRuleUtils.getMarriageYears(lunarCalendar, helper.getContact().getGender());
            // An empty set leaves jiaotianView's earlier text in place. Years are joined in the
            // set's iteration order, with the counter marking the last: {2003, 2006} gives
            // "2003年、2006年…".
            if (jiaoyueSet.size() > 0) {
                StringBuilder sb = new StringBuilder();
                int size = jiaoyueSet.size() - 1;
                int i = 0;
                for (Integer item : jiaoyueSet) {
                    sb.append(item);
                    if (size == i) {
                        sb.append("年…");
                    } else {
                        sb.append("年、");
                    }
                    i++;
                }
                jiaotianView.setText(sb.toString());
            }
            // Ordinary years are derived from the favourable set and formatted with the same
            // separators.
            List<Integer> examList = TextRuleUtils.getOrdinaryYears(jiaoyueSet);
            if (examList.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < examList.size(); i++) {
                    Integer item = examList.get(i);
                    sb.append(item);
                    if (i == examList.size() - 1) {
                        sb.append("年…");
                    } else {
                        sb.append("年、");
                    }
                }
                yibanView.setText(sb.toString());
            }
            String lianjieText = ResourceUtils
                    .getString(getActivity(),
                            R.string.eeightcharacters_hunlian_jiehunshiji_jieshu);
            SpannableString string = new SpannableString(lianjieText + "  ");
            // The last four characters of the resource text become an underlined link. The text
            // must have at least four characters, or setSpan throws on the negative start. A
            // 15-character text gives a span from 11 to 15, which leaves the two appended spaces
            // outside it.
            int lineLength = 4;
            string.setSpan(new UnderlineSpan(), lianjieText.length() - lineLength, lianjieText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            string.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    String packageName = getActivity()
                            .getString(
                                    R.string.eightcharacters_packagename_shunli);
                    // Opens the app whose package name is held in this string resource.
                    UrlBuilder.launchApp(getActivity(), packageName);
                }

            }, lianjieText.length() - lineLength, lianjieText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without a LinkMovementMethod, the ClickableSpan would not receive taps.
            lianaiSuanliView.setMovementMethod(new LinkMovementMethod());
            lianaiSuanliView.setText(string);

            String lianjieText2 = ResourceUtils.getString(getActivity(),
                    R.string.eeightcharacters_hunlian_jiehunshiji_jieshu2);
            SpannableString string2 = new SpannableString(lianjieText2 + "  ");
            // Uses the same scheme on the last seven characters of the second text. This link
            // starts the pay flow with the converter's parameters instead of opening an app.
            int line2Length = 7;
            string2.setSpan(new UnderlineSpan(), lianjieText2.length() - line2Length, lianjieText2.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            string2.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    BaziYunshiPayConverter.startPay(getActivity(), BaziYunshiPayConverter.getPayParams());
                }

            }, lianjieText2.length() - line2Length, lianjieText2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            hunpeiSuanliView.setMovementMethod(new LinkMovementMethod());
            hunpeiSuanliView.setText(string2);
            // This reads vipState, so onCreate must have run first. The links are never set back to
            // VISIBLE in this class, so once hidden they stay hidden for this view.
            if (vipState.isVip()) {
                lianaiSuanliView.setVisibility(View.GONE);
                hunpeiSuanliView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        vipState = PayStateFactory.getInstance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Main-thread delivery matters because fillMarriageDate changes views; the bean's fields are
     * not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayBtnClick(SelectionBean bean) {
        fillMarriageDate();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        View dateView = inflater.inflate(
                R.layout.eightcharacters_bazi_jiehunshiji, container, false);
        bindViews(dateView);
        fillMarriageDate();
        return dateView;
    }

    @Override
    protected int getPageType() {
        return 3;
    }

    @Override
    protected CommonPager.LoadResult loadData() {
        return CommonPager.LoadResult.SUCCEED;
    }

}
