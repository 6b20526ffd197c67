/*
 * Shows the favourable and ordinary years for love for the current contact, or a locked layout
 * when there is no emotion order. onCreateContentView inflates the layout, binds the views and
 * calls fillLoveDate. The lock button and text post a SelectionBean on EventBus. onPayBtnClick
 * receives that event while the fragment is registered and reruns fillLoveDate, so the page can
 * switch from locked to unlocked without being rebuilt.
 */
package bazi.ui;

import android.os.Bundle;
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
import oms.mmc.numerology.Lunar;

import org.greenrobot.eventbus.ThreadMode;

import bazi.pay.BaziPayHelper;
import bazi.pay.ContactOrderChecker;
import paystate.PayState;
import paystate.PayStateFactory;
import analysis.TextRuleUtils;
import data.bean.SelectionBean;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import time.DateUtils;
import oms.mmc.numerology.LunarCalendar;

/**
 * 婚恋爱情-恋爱时机
 */
public class LoveDateFragment extends BaseBaziFragment {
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
     * 商品推荐
     */
    private TextView shangpinView1;

    /**
     * 商品推荐2
     */
    private TextView shangpinView2;

    /**
     * 内容
     */
    private ScrollView contentLayout;

    private ScrollView freeLayout;

    /**
     * 分享的view
     */
    private LinearLayout shareView, freeShareView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration is paired with the unregister in onDestroy. Between the two calls,
        // every posted SelectionBean reaches onPayBtnClick.
        EventBus.getDefault().register(this);
        vipState = PayStateFactory.getInstance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because fillLoveDate changes view visibility and text; the
     * bean's contents are not read. It needs bindViews to have run first, since fillLoveDate uses
     * the bound view fields without checks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayBtnClick(SelectionBean bean) {
        fillLoveDate();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater,
                                       ViewGroup container, Bundle savedInstanceState) {
        View loveDateView = inflater.inflate(
                R.layout.eightcharacters_bazi_lianaishiji, container, false);
        bindViews(loveDateView);
        fillLoveDate();
        return loveDateView;
    }

    @Override
    protected int getPageType() {
        return 2;
    }

    @Override
    protected CommonPager.LoadResult loadData() {
        return CommonPager.LoadResult.SUCCEED;
    }

    /**
     * 绑定页面控件
     */
    private void bindViews(View view) {
        jiaotianView = (TextView) view.findViewById(R.id.lianaishiji_jiaohao);
        yibanView = (TextView) view.findViewById(R.id.lianaishiji_yiban);
        shangpinView1 = (TextView) view.findViewById(R.id.lianaishiji_shangpin);
        shangpinView2 = (TextView) view.findViewById(R.id.lianaishiji_shangpin2);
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
     * The unlock button and the lock text share this listener. The switch filters by id, so a view
     * with any other id does nothing, and the event is posted with checked set to true.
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
     * Queries the order again on each call, so repeated calls follow the current payment state.
     * Both scroll views get their visibility set on every path, so only one of them is shown.
     */
    private void fillLoveDate() {
        ContactOrderChecker helper = BaziPayHelper.createOrderChecker(getActivity(), true);
        boolean emotionOrder = helper.hasEmotionOrder();
        if (!emotionOrder) {
            contentLayout.setVisibility(View.GONE);
            freeLayout.setVisibility(View.VISIBLE);
            // Points the inherited shareContentView at the share container inside whichever layout
            // is visible.
            shareContentView = freeShareView;
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            freeLayout.setVisibility(View.GONE);
            shareContentView = shareView;
            Calendar calendar2 = Calendar.getInstance();
            // The birthday goes through millis into a Calendar and then to a lunar date; that date
            // and the gender drive the year rules.
            calendar2.setTimeInMillis(DateUtils.toMillis(helper.getContact().getBirthday()));
            Lunar lunarCalendar = LunarCalendar.solarToLunar(calendar2);
            Set<Integer> jiaoyueSet = TextRuleUtils.getLoveYears(lunarCalendar, helper.getContact().getGender());
            // With an empty set, the text view keeps whatever it showed before. Years are joined
            // in the set's iteration order, and the counter i finds the last one: {1998, 2001}
            // gives "1998年、2001年…".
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
            // The ordinary years are derived from the favourable set. They are formatted the same
            // way: 年… after the last year and 年、 between the others.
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
        }
        // Both product views are hidden whatever the order state.
        shangpinView1.setVisibility(View.GONE);
        shangpinView2.setVisibility(View.GONE);
    }
}
