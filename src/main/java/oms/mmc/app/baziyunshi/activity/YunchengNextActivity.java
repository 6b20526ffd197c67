/*
 * Computes one year's fortune for the current person. The year is taken once from YearConfig.
 * refreshContent builds an order checker and derives the birth pillars through BaziCalculator. It
 * then assembles rows for the year's stem-branch, its ten gods relative to the day stem, and the
 * ten-year luck period containing the year. The paid analysis row appears, and the lock view
 * hides, only when the checker has a bazi-year order for that year. A successful payment through
 * BaziPayHelper calls onSuccess, which rebuilds everything.
 */
package oms.mmc.app.baziyunshi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import adapter.BookAdapter;
import app.calendar.YearConfig;
import bazi.calculator.BaziCalculator;
import bazi.pay.BaziPayHelper;
import bazi.pay.ContactOrderChecker;
import bazi.pay.PayCallback;
import data.bean.CommonFragmentItemBean;
import oms.mmc.app.baziyunshi.R;

/**
 * The yearly fortune entry of the bazi menu, for the year of YearConfig and the current person:
 * the year's pillar, its ten gods seen from the day master and the luck period the year falls in,
 * computed by BaziCalculator; the year's reading stays behind the bazi_year order of that year.
 */
public class YunchengNextActivity extends BaseActivity implements PayCallback {
    private int year;
    private BaziPayHelper presenter;
    private ContactOrderChecker checker;
    private ListView contentList;
    private View lockLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The year must be set before super.onCreate, because the base onCreate calls
        // createContentView, which calls refreshContent with this year.
        year = YearConfig.getInstance().getYear();
        super.onCreate(savedInstanceState);
        // The presenter is created after the views, so it exists only by the time the user can tap
        // the unlock views.
        presenter = new BaziPayHelper(getActivity(), this);
    }

    @Override
    protected void setupTitle(TextView tvTitle) {
        tvTitle.setText(YearConfig.getInstance().getYear() + getString(R.string.eightcharacters_yuncheng_str));
    }

    @Override
    protected View createContentView() {
        View view = getLayoutInflater().inflate(R.layout.eightcharacters_bazi_bennian_yunshi, null);
        contentList = view.findViewById(R.id.lv_fragment_content_list);
        lockLayout = view.findViewById(R.id.fufei_layout);
        shareView = view;
        // The lambda reads the checker field at tap time, so it always uses the checker from the
        // latest refresh.
        View.OnClickListener unlock = v -> presenter.payBaziYear(checker, year);
        view.findViewById(R.id.fufei_lock_btn).setOnClickListener(unlock);
        view.findViewById(R.id.fufei_wenan).setOnClickListener(unlock);
        refreshContent();
        return view;
    }

    private void refreshContent() {
        // A fresh checker on each refresh picks up orders made since the last one.
        checker = BaziPayHelper.createOrderChecker(getActivity(), true);
        Calendar birth = BaziCalculator.birthCalendar(checker);
        int[] pillars = BaziCalculator.pillars(birth);
        // Taking the day pillar's sixty-cycle index mod 10 gives its stem. For example, index 23
        // gives stem 3.
        int dayGan = pillars[2] % 10;
        // floorMod keeps the index in 0-59 even for years before 4. For example, 2024 gives
        // (2024-4) mod 60 = 40, so the stem is 40%10 = 0 and the branch is 40%12 = 4.
        int yearCycle = Math.floorMod(year - 4, 60);
        int gan = yearCycle % 10;
        int zhi = yearCycle % 12;
        // Only the first hidden stem of the year's branch is used for the branch's ten god.
        int hidden = BaziCalculator.zanggan(zhi)[0];

        List<CommonFragmentItemBean> items = new ArrayList<>();
        items.add(new CommonFragmentItemBean("流年", year + "年 " + BaziCalculator.ganzhi(yearCycle) + "（" + BaziCalculator.nayin(yearCycle) + "）"));
        items.add(new CommonFragmentItemBean("流年十神", "天干" + BaziCalculator.GAN.charAt(gan) + "：" + BaziCalculator.shishen(dayGan, gan)
                + "；地支" + BaziCalculator.ZHI.charAt(zhi) + "（" + BaziCalculator.GAN.charAt(hidden) + "）："
                + BaziCalculator.shishen(dayGan, hidden)));
        // The luck direction depends on the year pillar and the contact's gender.
        boolean forward = BaziCalculator.forward(pillars[0], checker.getContact().getGender());
        // firstStart is the calendar year in which the first luck period begins.
        int firstStart = birth.get(Calendar.YEAR) + BaziCalculator.startAge(birth, forward);
        int[] cycles = BaziCalculator.dayunCycles(pillars[1], forward);
        // floorDiv groups the years into ten-year periods. For example, with firstStart 1998 and
        // year 2024, (26)/10 = 2, so the row shows cycles[2] for 2018~2027. With year 1995, -3
        // floors to -1, which means the year falls before the start.
        int period = Math.floorDiv(year - firstStart, 10);
        // A negative period shows the start year instead. A period past the last cycle gives an
        // empty row.
        String dayun = period < 0 ? "起运前（" + firstStart + "年起运）"
                : period >= cycles.length ? "" : BaziCalculator.ganzhi(cycles[period]) + "运（" + (firstStart + 10 * period)
                + "年~" + (firstStart + 10 * period + 9) + "年）";
        items.add(new CommonFragmentItemBean("所行大运", dayun));

        // The lock view is shown or hidden again on every refresh, so it disappears as soon as an
        // order for this year exists.
        if (checker.hasBaziYearOrderFor(year)) {
            lockLayout.setVisibility(View.GONE);
            items.add(new CommonFragmentItemBean(getString(R.string.eightcharacters_liunian_fenxi),
                    getString(R.string.eightcharacters_liunian_fenxi_message)));
        } else {
            lockLayout.setVisibility(View.VISIBLE);
        }
        // A new adapter replaces the old one on each refresh.
        contentList.setAdapter(new BookAdapter<CommonFragmentItemBean>(getActivity(), items, R.layout.eightcharacters_bazi_fragment_common_item) {
            @Override
            public void convert(ViewHolder holder, CommonFragmentItemBean item) {
                holder.setText(R.id.item_title_text, item.getTitle());
                holder.setText(R.id.item_content_text, item.getContent());
            }
        });
    }

    @Override
    public void onSuccess(String serverId) {
        // Rebuilding after payment re-checks the orders and unlocks the analysis row.
        refreshContent();
    }

    @Override
    public void onFailure() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets BaziPayHelper finish a payment it started.
        presenter.onActivityResult(requestCode, resultCode, data);
    }
}
