/*
 * Shows the full professional chart table for the stored contact. createContentView inflates the
 * layout, initViews looks up every cell, and bindData computes a Bazi through BaziCalculator.
 * bindData then writes the Bazi's name, dates, the four-column rows, the single-value summaries
 * and eight dayun ages and entries into the cells. loadData does no work and reports success,
 * because all computation happens in bindData on the view-creation path. The change button posts
 * an IndexBean carrying PERSONALITY on the default EventBus, and any page switch is left to
 * whichever subscriber receives it.
 */
package bazi.ui;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import bazi.pay.BaziPayHelper;
import bazi.pay.ContactOrderChecker;
import bazi.calculator.BaziCalculator;
import data.bean.IndexBean;
import org.greenrobot.eventbus.EventBus;
import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.entity.Bazi;
import oms.mmc.app.baziyunshi.widget.CommonPager;

/**
 * 先天命盘专业版fragment
 */
public class ProfessionalChartFragment extends BaseBaziFragment {

    /**
     * Its click listener is attached at the end of bindData and posts an IndexBean event.
     */
    private Button changeButton;

    /**
     * Header cells for the contact: name, sex, solar and lunar birth dates, and zodiac, all filled
     * from the Bazi in bindData.
     */
    private TextView nameView;
    private TextView sexView;
    private TextView solarDateView;
    private TextView lunarDateView;
    private TextView zodiacView;

    /**
     * A row heading cell set from the contact's gender. It is followed by four cells per row, one
     * for each column index 0 to 3, for the shishen, bazi, zanggan, zhishen, nayin and dishi rows.
     */
    private TextView qianzaoKunzaoView;
    private TextView shishen1View;
    private TextView shishen2View;
    private TextView shishen3View;
    private TextView shishen4View;

    private TextView bazi1View;
    private TextView bazi2View;
    private TextView bazi3View;
    private TextView bazi4View;

    private TextView zanggan1View;
    private TextView zanggan2View;
    private TextView zanggan3View;
    private TextView zanggan4View;

    private TextView zhishen1View;
    private TextView zhishen2View;
    private TextView zhishen3View;
    private TextView zhishen4View;

    private TextView nayin1View;
    private TextView nayin2View;
    private TextView nayin3View;
    private TextView nayin4View;

    private TextView dishi1View;
    private TextView dishi2View;
    private TextView dishi3View;
    private TextView dishi4View;

    /**
     * Single-value summary cells, each set directly from one Bazi getter.
     */
    private TextView wangxiangXiuqiusiView;
    private TextView xiyongShenView;
    private TextView taiyuanView;
    private TextView rikongView;
    private TextView qiDayunView;

    /**
     * Eight age cells, paired by index with the eight dayun cells below: ageN shows dayunAges[N-1]
     * and dayunN shows dayunCyclicaYears[N-1].
     */
    private TextView age1View;
    private TextView age2View;
    private TextView age3View;
    private TextView age4View;
    private TextView age5View;
    private TextView age6View;
    private TextView age7View;
    private TextView age8View;

    private TextView dayun1View;
    private TextView dayun2View;
    private TextView dayun3View;
    private TextView dayun4View;
    private TextView dayun5View;
    private TextView dayun6View;
    private TextView dayun7View;
    private TextView dayun8View;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not registered on EventBus: this page has no @Subscribe handler, and EventBus rejects such a subscriber.
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root layout_ attributes are not applied.
        // initViews must run before bindData, since bindData writes into the fields that initViews
        // assigns.
        View contentView = inflater.inflate(R.layout.eightcharacters_bazi_xiantian_mingpan_professional_fragment_layout, null);
        initViews(contentView);
        bindData();
        return contentView;
    }

    @Override
    protected int getType() {
        // Returns PROFESSIONAL_CHART, although FragmentFactory2 builds a ZhenshiDeninFragment, not
        // this class, for that type.
        return FragmentFactory2.PROFESSIONAL_CHART;
    }

    @Override
    protected CommonPager.LoadResult loadData() {
        // Always succeeds without loading anything. The chart is computed in bindData when the
        // view is created, so an exception from the calculation is thrown there rather than
        // reported as a load result.
        return CommonPager.LoadResult.SUCCEED;
    }

    private void initViews(View contentView) {
        // Each lookup uses an id from the professional chart layout. An id missing from that
        // layout leaves the field null, and bindData then throws a NullPointerException when it
        // uses that field.
        changeButton = (Button) contentView.findViewById(R.id.change_view_button_xiantian_mingpan_professional);

        nameView = (TextView) contentView.findViewById(R.id.name_textView_xiantian_mingpan_professional);
        sexView = (TextView) contentView.findViewById(R.id.sex_textView_xiantian_mingpan_professional);
        solarDateView = (TextView) contentView.findViewById(R.id.gongli_textView_xiantian_mingpan_professional);
        lunarDateView = (TextView) contentView.findViewById(R.id.nongli_textView_xiantian_mingpan_professional);
        zodiacView = (TextView) contentView.findViewById(R.id.zodiac_textView_xiantian_mingpan_professional);

        qianzaoKunzaoView = (TextView) contentView.findViewById(R.id.qianzao_kunzao_textView_xiantian_mingpan_professional);
        shishen1View = (TextView) contentView.findViewById(R.id.shishen_1_textView_xiantian_mingpan_professional);
        shishen2View = (TextView) contentView.findViewById(R.id.shishen_2_textView_xiantian_mingpan_professional);
        shishen3View = (TextView) contentView.findViewById(R.id.shishen_3_textView_xiantian_mingpan_professional);
        shishen4View = (TextView) contentView.findViewById(R.id.shishen_4_textView_xiantian_mingpan_professional);

        bazi1View = (TextView) contentView.findViewById(R.id.bazi_1_textView_xiantian_mingpan_professional);
        bazi2View = (TextView) contentView.findViewById(R.id.bazi_2_textView_xiantian_mingpan_professional);
        bazi3View = (TextView) contentView.findViewById(R.id.bazi_3_textView_xiantian_mingpan_professional);
        bazi4View = (TextView) contentView.findViewById(R.id.bazi_4_textView_xiantian_mingpan_professional);

        zanggan1View = (TextView) contentView.findViewById(R.id.zanggan_1_textView_xiantian_mingpan_professional);
        zanggan2View = (TextView) contentView.findViewById(R.id.zanggan_2_textView_xiantian_mingpan_professional);
        zanggan3View = (TextView) contentView.findViewById(R.id.zanggan_3_textView_xiantian_mingpan_professional);
        zanggan4View = (TextView) contentView.findViewById(R.id.zanggan_4_textView_xiantian_mingpan_professional);

        zhishen1View = (TextView) contentView.findViewById(R.id.zhishen_1_textView_xiantian_mingpan_professional);
        zhishen2View = (TextView) contentView.findViewById(R.id.zhishen_2_textView_xiantian_mingpan_professional);
        zhishen3View = (TextView) contentView.findViewById(R.id.zhishen_3_textView_xiantian_mingpan_professional);
        zhishen4View = (TextView) contentView.findViewById(R.id.zhishen_4_textView_xiantian_mingpan_professional);

        nayin1View = (TextView) contentView.findViewById(R.id.nayin_1_textView_xiantian_mingpan_professional);
        nayin2View = (TextView) contentView.findViewById(R.id.nayin_2_textView_xiantian_mingpan_professional);
        nayin3View = (TextView) contentView.findViewById(R.id.nayin_3_textView_xiantian_mingpan_professional);
        nayin4View = (TextView) contentView.findViewById(R.id.nayin_4_textView_xiantian_mingpan_professional);

        dishi1View = (TextView) contentView.findViewById(R.id.dishi_1_textView_xiantian_mingpan_professional);
        dishi2View = (TextView) contentView.findViewById(R.id.dishi_2_textView_xiantian_mingpan_professional);
        dishi3View = (TextView) contentView.findViewById(R.id.dishi_3_textView_xiantian_mingpan_professional);
        dishi4View = (TextView) contentView.findViewById(R.id.dishi_4_textView_xiantian_mingpan_professional);

        wangxiangXiuqiusiView = (TextView) contentView.findViewById(R.id.wangxiang_xiu_qiusi_textView_xiantian_mingpan_professional);
        xiyongShenView = (TextView) contentView.findViewById(R.id.xiyong_shen_textView_xiantian_mingpan_professional);
        taiyuanView = (TextView) contentView.findViewById(R.id.taiyuan_textView_xiantian_mingpan_professional);
        rikongView = (TextView) contentView.findViewById(R.id.rikong_textView_xiantian_mingpan_professional);
        qiDayunView = (TextView) contentView.findViewById(R.id.qi_dayun_textView_xiantian_mingpan_professional);

        // The age and dayun ids spell xingtian where the other ids spell xiantian, so they must be
        // written that way when renaming cells or adding new ones.
        age1View = (TextView) contentView.findViewById(R.id.age_1_textView_xingtian_mingpan_professional);
        age2View = (TextView) contentView.findViewById(R.id.age_2_textView_xingtian_mingpan_professional);
        age3View = (TextView) contentView.findViewById(R.id.age_3_textView_xingtian_mingpan_professional);
        age4View = (TextView) contentView.findViewById(R.id.age_4_textView_xingtian_mingpan_professional);
        age5View = (TextView) contentView.findViewById(R.id.age_5_textView_xingtian_mingpan_professional);
        age6View = (TextView) contentView.findViewById(R.id.age_6_textView_xingtian_mingpan_professional);
        age7View = (TextView) contentView.findViewById(R.id.age_7_textView_xingtian_mingpan_professional);
        age8View = (TextView) contentView.findViewById(R.id.age_8_textView_xingtian_mingpan_professional);

        dayun1View = (TextView) contentView.findViewById(R.id.dayun_1_textView_xingtian_mingpan_professional);
        dayun2View = (TextView) contentView.findViewById(R.id.dayun_2_textView_xingtian_mingpan_professional);
        dayun3View = (TextView) contentView.findViewById(R.id.dayun_3_textView_xingtian_mingpan_professional);
        dayun4View = (TextView) contentView.findViewById(R.id.dayun_4_textView_xingtian_mingpan_professional);
        dayun5View = (TextView) contentView.findViewById(R.id.dayun_5_textView_xingtian_mingpan_professional);
        dayun6View = (TextView) contentView.findViewById(R.id.dayun_6_textView_xingtian_mingpan_professional);
        dayun7View = (TextView) contentView.findViewById(R.id.dayun_7_textView_xingtian_mingpan_professional);
        dayun8View = (TextView) contentView.findViewById(R.id.dayun_8_textView_xingtian_mingpan_professional);

        shareView = contentView.findViewById(R.id.mingpan_content);
    }

    private void bindData() {
        // The checker supplies the contact for the gender heading and is also passed to
        // BaziCalculator.calculate, so both read the same contact.
        ContactOrderChecker checker = BaziPayHelper.createOrderChecker(getActivity(), false);

        // Gender 0 selects the kunzao string and every other value selects the qianzao string.
        // setText receives a resource id, not text, so the TextView looks up the string itself.
        int qianzaoKunzao = checker.getContact().getGender() == 0 ? R.string.eightcharacters_kunzao : R.string.eightcharacters_qianzao;
        qianzaoKunzaoView.setText(qianzaoKunzao);

        // One calculation yields every value shown below. Its result is read only through getters
        // and is not kept after bindData returns.
        Bazi bazi = BaziCalculator.calculate(getActivity(), checker, false);
        String name = bazi.getName();
        // Sex comes from the Bazi, while the qianzao/kunzao heading above comes from the contact's
        // gender code.
        String sex = bazi.getSex();
        String gongli = bazi.getGongli();
        String nongli = bazi.getNongli();
        String zodiac = bazi.getZodiac();
        nameView.setText(name);
        sexView.setText(sex);
        solarDateView.setText(gongli);
        lunarDateView.setText(nongli);
        zodiacView.setText(zodiac);

        // Each four-value array is read at indexes 0 to 3 and written to the cells numbered 1 to 4
        // in the same order. An array shorter than four throws ArrayIndexOutOfBoundsException.
        String[] shishens = bazi.getShishens();
        shishen1View.setText(shishens[0]);
        shishen2View.setText(shishens[1]);
        shishen3View.setText(shishens[2]);
        shishen4View.setText(shishens[3]);

        // The bazi, zanggan and dayun rows get SpannableStringBuilder values, so setText keeps any
        // styling spans the calculator attached.
        SpannableStringBuilder[] qianzaoKunzaos = bazi.getQianzaoKunzaos();
        bazi1View.setText(qianzaoKunzaos[0]);
        bazi2View.setText(qianzaoKunzaos[1]);
        bazi3View.setText(qianzaoKunzaos[2]);
        bazi4View.setText(qianzaoKunzaos[3]);

        SpannableStringBuilder[] zanggans = bazi.getZanggans();
        zanggan1View.setText(zanggans[0]);
        zanggan2View.setText(zanggans[1]);
        zanggan3View.setText(zanggans[2]);
        zanggan4View.setText(zanggans[3]);

        String[] zhishens = bazi.getZhishens();
        zhishen1View.setText(zhishens[0]);
        zhishen2View.setText(zhishens[1]);
        zhishen3View.setText(zhishens[2]);
        zhishen4View.setText(zhishens[3]);

        String[] nayins = bazi.getNayins();
        nayin1View.setText(nayins[0]);
        nayin2View.setText(nayins[1]);
        nayin3View.setText(nayins[2]);
        nayin4View.setText(nayins[3]);

        String[] dishis = bazi.getDishis();
        dishi1View.setText(dishis[0]);
        dishi2View.setText(dishis[1]);
        dishi3View.setText(dishis[2]);
        dishi4View.setText(dishis[3]);

        wangxiangXiuqiusiView.setText(bazi.getWangxiangxiuqiusi());
        xiyongShenView.setText(bazi.getXiyongShen());
        taiyuanView.setText(bazi.getTaiyuan());
        rikongView.setText(bazi.getRikong());
        qiDayunView.setText(bazi.getQidayun());

        // Ages are ints and are turned into text with String.valueOf. Passing the int straight to
        // setText would be taken as a string resource id.
        int[] dayunAges = bazi.getDayunAges();
        age1View.setText(String.valueOf(dayunAges[0]));
        age2View.setText(String.valueOf(dayunAges[1]));
        age3View.setText(String.valueOf(dayunAges[2]));
        age4View.setText(String.valueOf(dayunAges[3]));
        age5View.setText(String.valueOf(dayunAges[4]));
        age6View.setText(String.valueOf(dayunAges[5]));
        age7View.setText(String.valueOf(dayunAges[6]));
        age8View.setText(String.valueOf(dayunAges[7]));

        // Both dayun arrays need at least eight values, read at indexes 0 to 7.
        SpannableStringBuilder[] dayunCyclicaYears = bazi.getDayunCyclicaYears();
        dayun1View.setText(dayunCyclicaYears[0]);
        dayun2View.setText(dayunCyclicaYears[1]);
        dayun3View.setText(dayunCyclicaYears[2]);
        dayun4View.setText(dayunCyclicaYears[3]);
        dayun5View.setText(dayunCyclicaYears[4]);
        dayun6View.setText(dayunCyclicaYears[5]);
        dayun7View.setText(dayunCyclicaYears[6]);
        dayun8View.setText(dayunCyclicaYears[7]);

        // The listener is attached after all cells are filled. It only posts the event, so any
        // change of page depends on a subscriber to IndexBean.
        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking hands an IndexBean carrying PERSONALITY to EventBus.getDefault().post.
                EventBus.getDefault().post(new IndexBean(FragmentFactory2.PERSONALITY));
            }
        });
    }
}
