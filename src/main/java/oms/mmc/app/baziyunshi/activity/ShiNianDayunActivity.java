/*
 * Shows the ten-year luck periods for the stored contact: eight period year and age labels, a luck
 * chart, and a list of texts for each period. The list stays hidden behind a pay lock until a
 * ten-year order exists. createContentView inflates the layout, and bindViews caches the views.
 * refreshContent then picks lock or list visibility and fills everything from the contact's
 * birthday and gender through fillDayunText and buildDayunList. A tap on the lock starts payment
 * through BaziPayHelper, and onSuccess, called back as PayCallback, reruns refreshContent so the
 * new order is picked up.
 */
package oms.mmc.app.baziyunshi.activity;

import adapter.BookAdapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import data.bean.CommonFragmentItemBean;

import chart.YunshiChartNode;

import time.DateUtils;

import app.guide.GuideController;

import paipan.PaipanTextLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendar;
import oms.mmc.util.UrlBuilder;
import oms.mmc.widget.graphics.SimpleAnimView;

import paipan.DayunUtils;
import paipan.GanZhiUtils;
import paipan.LunarUtils;
import paipan.MingJuUtils;

import bazi.pay.BaziPayHelper;
import bazi.pay.ContactOrderChecker;
import bazi.pay.PayCallback;

public class ShiNianDayunActivity extends BaseActivity implements DialogInterface.OnCancelListener, PayCallback {

    /**
     * Pay helper built in onCreate with this activity as its PayCallback; it also receives the
     * activity results.
     */
    private BaziPayHelper presenter;
    /**
     * Order checker for the current contact; it is rebuilt on each refresh so payment state is
     * read anew, and it is handed to the pay helper when unlocking.
     */
    private ContactOrderChecker profile;

    /**
     * Eight year labels and, below, eight age labels, one for each luck period; label N shows
     * element N-1 of the arrays returned by DayunUtils.
     */
    private TextView    yearLabel1;
    private TextView    yearLabel2;
    private TextView    yearLabel3;
    private TextView    yearLabel4;
    private TextView    yearLabel5;
    private TextView    yearLabel6;
    private TextView    yearLabel7;
    private TextView    yearLabel8;

    private TextView    ageLabel1;
    private TextView    ageLabel2;
    private TextView    ageLabel3;
    private TextView    ageLabel4;
    private TextView    ageLabel5;
    private TextView    ageLabel6;
    private TextView    ageLabel7;
    private TextView    ageLabel8;

    private SimpleAnimView chartView;

    /**
     * Pay-lock panel and text list; refreshContent makes exactly one of them visible.
     */
    private View        lockLayout;
    private ListView    contentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new BaziPayHelper(getActivity(), this);
        loadProfile();
    }

    private void loadProfile() {
        profile = BaziPayHelper.createOrderChecker(getActivity(), true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shared by the lock button and its text, so tapping either one starts the same ten-year-luck
     * payment.
     */
    private View.OnClickListener lockClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.fufei_lock_btn || i == R.id.fufei_wenan) {
                handleLockClick(ShiNianDayunActivity.this);
            }
        }
    };

    static void handleLockClick(ShiNianDayunActivity activity) {
        activity.requestUnlock();
    }

    /**
     * Uses the profile field as last built, either by onCreate or by the latest refresh.
     */
    private void requestUnlock() {
        presenter.payTenYearLuck(profile);
    }

    private void bindViews(View view) {
        yearLabel1 = (TextView) view.findViewById(R.id.dayun_year_1_textView_dayun_liunian);
        yearLabel2 = (TextView) view.findViewById(R.id.dayun_year_2_textView_dayun_liunian);
        yearLabel3 = (TextView) view.findViewById(R.id.dayun_year_3_textView_dayun_liunian);
        yearLabel4 = (TextView) view.findViewById(R.id.dayun_year_4_textView_dayun_liunian);
        yearLabel5 = (TextView) view.findViewById(R.id.dayun_year_5_textView_dayun_liunian);
        yearLabel6 = (TextView) view.findViewById(R.id.dayun_year_6_textView_dayun_liunian);
        yearLabel7 = (TextView) view.findViewById(R.id.dayun_year_7_textView_dayun_liunian);
        yearLabel8 = (TextView) view.findViewById(R.id.dayun_year_8_textView_dayun_liunian);

        ageLabel1 = (TextView) view.findViewById(R.id.dayun_age_1_textView_dayun_liunian);
        ageLabel2 = (TextView) view.findViewById(R.id.dayun_age_2_textView_dayun_liunian);
        ageLabel3 = (TextView) view.findViewById(R.id.dayun_age_3_textView_dayun_liunian);
        ageLabel4 = (TextView) view.findViewById(R.id.dayun_age_4_textView_dayun_liunian);
        ageLabel5 = (TextView) view.findViewById(R.id.dayun_age_5_textView_dayun_liunian);
        ageLabel6 = (TextView) view.findViewById(R.id.dayun_age_6_textView_dayun_liunian);
        ageLabel7 = (TextView) view.findViewById(R.id.dayun_age_7_textView_dayun_liunian);
        ageLabel8 = (TextView) view.findViewById(R.id.dayun_age_8_textView_dayun_liunian);

        chartView = (SimpleAnimView) view.findViewById(R.id.plotting_simpleAnimView_dayun_liunian);
        lockLayout = view.findViewById(R.id.fufei_layout);
        View lockBtn = (Button) view.findViewById(R.id.fufei_lock_btn);
        View wenan = view.findViewById(R.id.fufei_wenan);
        lockBtn.setOnClickListener(lockClickListener);
        wenan.setOnClickListener(lockClickListener);

        // Assigns the inherited shareView once, to the whole content layout, whatever the lock
        // state.
        shareView = view.findViewById(R.id.layout_content);
        contentList = (ListView) view.findViewById(R.id.lv_fragment_content_list);
        // The intro text is added as a list header here, before buildDayunList installs the
        // adapter, so it sits above the eight period items.
        View introView = getActivity().getLayoutInflater().inflate(R.layout.eightcharacters_bazi_fragment_common_yindao_or_end_tv, null);
        contentList.addHeaderView(introView);
        TextView introText = (TextView) introView.findViewById(R.id.yindao_or_end_text);
        introText.setText(R.string.eightcharacters_dayun_yindao);
    }

    private void refreshContent() {
        // A new checker is built instead of reusing the field, so a purchase completed since the
        // last call is reflected.
        profile = BaziPayHelper.createOrderChecker(getActivity(), true);
        if (!profile.hasTenYearOrder()) {
            lockLayout.setVisibility(View.VISIBLE);
            contentList.setVisibility(View.GONE);
        } else {
            lockLayout.setVisibility(View.GONE);
            contentList.setVisibility(View.VISIBLE);
        }
        // Runs in both branches: labels, chart and list data are filled even while the list is
        // hidden behind the lock.
        fillDayunText(profile);
    }

    private void fillDayunText(ContactOrderChecker orderChecker) {
        // The birthday is converted to milliseconds, then to a Calendar, then to a lunar date;
        // that lunar date and the gender code drive every DayunUtils lookup below.
        Calendar birthCal = Calendar.getInstance();
        birthCal.setTimeInMillis(DateUtils.toMillis(orderChecker.getContact().getBirthday()));
        Lunar lunar = LunarCalendar.solarToLunar(birthCal);
        int sex = orderChecker.getContact().getGender();

        // The label arrays are read at indexes 0 to 7, so DayunUtils must return at least eight
        // entries.
        SpannableStringBuilder[] yearLabels = DayunUtils.getYearLabels(getActivity(), lunar, sex);
        yearLabel1.setText(yearLabels[0]);
        yearLabel2.setText(yearLabels[1]);
        yearLabel3.setText(yearLabels[2]);
        yearLabel4.setText(yearLabels[3]);
        yearLabel5.setText(yearLabels[4]);
        yearLabel6.setText(yearLabels[5]);
        yearLabel7.setText(yearLabels[6]);
        yearLabel8.setText(yearLabels[7]);

        String[] ageLabels = DayunUtils.getAgeLabels(getActivity(), lunar, sex);
        ageLabel1.setText(ageLabels[0]);
        ageLabel2.setText(ageLabels[1]);
        ageLabel3.setText(ageLabels[2]);
        ageLabel4.setText(ageLabels[3]);
        ageLabel5.setText(ageLabels[4]);
        ageLabel6.setText(ageLabels[5]);
        ageLabel7.setText(ageLabels[6]);
        ageLabel8.setText(ageLabels[7]);

        buildDayunList(lunar, sex);

        // Chart setup runs on every refresh, so the guide is reset before the attributes are set
        // and the single chart node is appended; the grid is 4 rows by 7 columns, with a 9dp
        // margin converted to pixels.
        int[] chartPoints = DayunUtils.getChartPoints(getActivity(), lunar, sex);
        GuideController guide = chartView.getDrawManager();
        guide.resetGuide();
        guide.setAttribute("margin", UrlBuilder.dipToPx(getActivity(), 9f));
        guide.setAttribute("row", 4);
        guide.setAttribute("column", 7);
        guide.setAttribute("isLiunian", true);
        guide.setAttribute("yunshi_piont", chartPoints);
        guide.appendNode(new YunshiChartNode());
    }

    private void buildDayunList(Lunar lunar, int sex) {
        // Rows of dayunList as used here: 0 is the stem index, 1 the branch index, 2 and 3 the
        // rating keys, and 4 the period's start year; the columns are the eight periods.
        int[][] dayunList = DayunUtils.getDayunData(lunar, sex);
        int birthGanzhiIndex = LunarUtils.getGanIndex(lunar);
        int yearNayinIndex = MingJuUtils.getMingGeIndex(getActivity(), lunar);

        List<CommonFragmentItemBean> listData = new ArrayList<CommonFragmentItemBean>();
        String[] gan_array = getResources().getStringArray(oms.mmc.R.array.oms_mmc_tian_gan);
        String[] zhi_array = getResources().getStringArray(oms.mmc.R.array.oms_mmc_di_zhi);
        // One list item per period; the loop always builds eight.
        for (int i = 0; i < 8; i++) {
            CommonFragmentItemBean bean = new CommonFragmentItemBean();
            String ganWord = gan_array[dayunList[0][i]];
            String zhiWord = zhi_array[dayunList[1][i]];
            int startYear = dayunList[4][i];
            // A period spans ten years inclusive: a start of 1990 gives （1990年~1999年）.
            String yunRange = "（" + startYear + "年~" + (startYear + 9) + "年），综合评价：";
            // The first key is two numbers joined as text, not added: index 3 and row value 5 give
            // "35".
            String[] overall = PaipanTextLoader.loadTexts(getActivity(), "paipan_data_dayun_pingji.xml", String.valueOf(yearNayinIndex) + String.valueOf(dayunList[2][i]), String.valueOf(dayunList[3][i]));
            bean.setTitle(ganWord + zhiWord + "运" + yunRange + overall[0]);
            // The branch index is offset by 10 in the key, so branch 2 is looked up as "12"; the
            // two returned texts become two lines.
            String[] mingGe = PaipanTextLoader.loadTexts(getActivity(), "paipan_data_dayun_ge.xml", String.valueOf(birthGanzhiIndex), String.valueOf(dayunList[0][i]), String.valueOf(dayunList[1][i] + 10));
            String content = mingGe[0] + "\n" + mingGe[1];
            // The first period gets no analysis paragraph; each later one adds text keyed on its
            // stem's relation to the birth stem and on the rating text in overall[0].
            if (i > 0) {
                int yearRelation = GanZhiUtils.getRelation(birthGanzhiIndex, dayunList[0][i]);
                String[] analysis = PaipanTextLoader.loadTexts(getActivity(), "paipan_data_dayun_fenxi.xml", String.valueOf(yearRelation), overall[0]);
                content = content + "\n\n" + analysis[0];
            }
            bean.setContent(content);
            listData.add(bean);
        }
        if (!listData.isEmpty()) {
            // The adapter binds each item's title and content into the common item layout.
            BookAdapter<CommonFragmentItemBean> adapter = new BookAdapter<CommonFragmentItemBean>(getActivity(), listData, R.layout.eightcharacters_bazi_fragment_common_item) {
                @Override
                public void convert(BookAdapter.ViewHolder holder, CommonFragmentItemBean item) {
                    holder.setText(R.id.item_title_text, item.getTitle());
                    holder.setText(R.id.item_content_text, item.getContent());
                }
            };
            contentList.setAdapter(adapter);
        }
    }

    @Override
    protected View createContentView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.eightcharacters_bazi_dayun_liunian, null);
        // Views must be bound before refreshContent, which writes into them.
        bindViews(root);
        refreshContent();
        return root;
    }

    @Override
    protected void setupTitle(TextView tvTitle) {
        super.setupTitle(tvTitle);
        tvTitle.setText(R.string.eightcharacters_dayun_liunian);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
    }

    /**
     * Cancelling the dialog changes nothing on screen.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onSuccess(String transId) {
        // Payment succeeded: rerun the refresh so the new order unlocks the list.
        refreshContent();
    }

    /**
     * A failed payment leaves the lock in place.
     */
    @Override
    public void onFailure() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the pay helper, which was given this activity as its callback.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

}
