/*
 * Shows one page of chart text as a list. loadData reads an intro line, a closing line and four
 * values keyed by the day stem index, and turns them into three title/content items.
 * createContentView then builds the list with a header holding the intro line and a footer holding
 * the closing line, and binds the items through a BookAdapter. The view code reads only the fields
 * that loadData fills, so loadData must have run before createContentView, or the header, footer
 * and list get null data.
 */
package bazi.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import adapter.BookAdapter;
import data.bean.CommonFragmentItemBean;
import org.greenrobot.eventbus.EventBus;
import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.widget.CommonPager;
import oms.mmc.numerology.Lunar;
import paipan.LunarProvider;
import paipan.LunarUtils;
import paipan.PaipanTextLoader;
import paipan.ResourceUtils;

/**
 * 别人印象fragment
 */
public class AvoidanceFragment extends BaseBaziFragment {

    private TextView introTextView;
    private TextView endTextView;

    private ListView listView;

    private String introText;
    private String endText;
    private List<CommonFragmentItemBean> items;

    /**
     * 增加ListView中的尾部和头部，并进行初始化
     */
    private void addHeaderFooter(View view) {
        // Header and footer inflate the same layout separately, so each gets its own TextView
        // under the same id.
        View header = getActivity().getLayoutInflater().inflate(R.layout.eightcharacters_bazi_fragment_common_yindao_or_end_tv, null);
        introTextView = (TextView) header.findViewById(R.id.yindao_or_end_text);

        View footer = getActivity().getLayoutInflater().inflate(R.layout.eightcharacters_bazi_fragment_common_yindao_or_end_tv, null);
        endTextView = (TextView) footer.findViewById(R.id.yindao_or_end_text);

        listView = (ListView) view.findViewById(R.id.lv_fragment_content_list);
        // Header and footer are attached before setupAdapter sets the adapter, because older
        // Android ListView releases reject addHeaderView once an adapter is set.
        listView.addHeaderView(header);
        listView.addFooterView(footer);
    }

    /**
     * 设置adapter以及绑定header 和footer的数据
     */
    private void setupAdapter() {
        // Hands the whole list, header and footer included, to the inherited shareView field.
        shareView = listView;

        introTextView.setText(introText);
        endTextView.setText(endText);
        listView.setAdapter(new BookAdapter<CommonFragmentItemBean>(getActivity(), items, R.layout.eightcharacters_bazi_fragment_common_item) {
            @Override
            public void convert(ViewHolder holder, CommonFragmentItemBean item) {
                holder.setText(R.id.item_title_text, item.getTitle());
                holder.setText(R.id.item_content_text, item.getContent());
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.eightcharacters_bazi_fragment_common_list, container, false);
        addHeaderFooter(view);

        setupAdapter();

        // Not registered on EventBus: this page has no @Subscribe handler, and EventBus rejects such a subscriber.
        return view;
    }

    @Override
    protected int getType() {

        return FragmentFactory2.AVOIDANCE;
    }

    @Override
    protected CommonPager.LoadResult loadData() {
        introText = ResourceUtils.getString(getActivity(), R.string.eightcharacters_bierenyinxaing_yindao);
        endText = ResourceUtils.getString(getActivity(), R.string.eightcharacters_bierenyinxaing_jiewei);
        Lunar lunar = LunarProvider.getLunar(getActivity());
        int dayGanIndex = LunarUtils.getDayGanIndex(lunar);
        // Returns the four values found under the day stem index, in the order of the names given:
        // dataArray[0] biaoti, [1] kanfa, [2] biaoxian, [3] jianyi. Fewer than four values would
        // throw on the indexing below.
        String[] dataArray = PaipanTextLoader.loadValues(getActivity(), "paipan_data_xg_bierenyinxiang.xml", String.valueOf(dayGanIndex), "biaoti", "kanfa", "biaoxian", "jianyi");
        items = new ArrayList<>(3);
        // The first item takes both its title and its content from the file. The next two use
        // fixed string resources as titles, with the file's third and fourth values as content.
        CommonFragmentItemBean info1Bean = new CommonFragmentItemBean(dataArray[0], dataArray[1]);
        items.add(info1Bean);
        CommonFragmentItemBean info2Bean = new CommonFragmentItemBean(ResourceUtils.getString(getActivity(), R.string.eightcharacters_biaoxian), dataArray[2]);
        items.add(info2Bean);
        CommonFragmentItemBean info3Bean = new CommonFragmentItemBean(ResourceUtils.getString(getActivity(), R.string.eightcharacters_jianyi), dataArray[3]);
        items.add(info3Bean);
        return getLoadResult(items);
    }
}
