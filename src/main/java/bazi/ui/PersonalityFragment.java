/*
 * Builds the personality text page. loadData turns the stored contact's birthday into a lunar
 * date, builds an intro line from it and loads the matching content text. createContentView
 * inflates a single-entry layout and shows the intro and the content with the title hidden. The
 * view step only reads the introText and contentText fields, so it depends on loadData having
 * filled them first.
 */
package bazi.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Calendar;

import bazi.pay.BaziPayHelper;
import bazi.pay.ContactOrderChecker;
import org.greenrobot.eventbus.EventBus;
import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.widget.CommonPager;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendar;
import paipan.TextFormatter;
import time.DateUtils;
import paipan.PaipanTextLoader;

/**
 * 性格分析fragment
 */
public class PersonalityFragment extends BaseBaziFragment {

    private TextView introTextView;
    private TextView titleTextView;
    private TextView contentTextView;

    private String introText;
    private String contentText;

    private void initViews(View contentView) {
        introTextView = (TextView) contentView.findViewById(R.id.yindao_or_end_text);
        titleTextView = (TextView) contentView.findViewById(R.id.item_title_text);
        contentTextView = (TextView) contentView.findViewById(R.id.item_content_text);
        shareView = contentView.findViewById(R.id.detail_share_view);
    }

    private void bindData() {
        //绑定引导语和内容，隐藏标题
        introTextView.setText(introText);
        // GONE rather than INVISIBLE, so the empty title takes no space above the content.
        titleTextView.setVisibility(View.GONE);
        contentTextView.setText(contentText);
    }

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
        View view = inflater.inflate(R.layout.eightcharacters_bazi_xinggefenxi, container, false);

        initViews(view);
        bindData();
        return view;
    }

    @Override
    protected int getType() {
        return FragmentFactory2.PERSONALITY;
    }

    @Override
    protected CommonPager.LoadResult loadData() {
        //获取上下文
        Context context = getActivity();
        //创建订单检查者
        ContactOrderChecker checker = BaziPayHelper.createOrderChecker(context, false);
        Calendar c = Calendar.getInstance();
        // DateUtils turns the birthday string into epoch milliseconds, which are loaded into a
        // Calendar in the default time zone before solarToLunar converts it.
        c.setTimeInMillis(DateUtils.toMillis(checker.getContact().getBirthday()));
        //转换为农历
        Lunar lunar = LunarCalendar.solarToLunar(c);
        // The contact's defaultHour flag is passed on to getIntroText as its isTaiyang argument,
        // together with the raw birthday string.
        boolean isTaiyang = checker.getContact().defaultHour();
        String gongliDate = checker.getContact().getBirthday();
        //生成引导语
        introText = TextFormatter.getIntroText(context, lunar, gongliDate, isTaiyang);
        //生成内容
        String keyword = TextFormatter.getKeyword(context, lunar);
        // The keyword derived from the lunar date selects which entry of the personality data file
        // becomes the content.
        contentText = PaipanTextLoader.loadText(context, "paipan_data_xg_xinggefenxi.xml", keyword);
        return getLoadResult(contentText);
    }
}
