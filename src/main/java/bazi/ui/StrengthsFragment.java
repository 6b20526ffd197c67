/*
 * Shows the strengths page as a list. loadData reads an intro line and combines the day stem index
 * with the yueLing index into one key. It then loads two values for that key into two titled
 * items. createContentView adds a header for the intro line and binds the items through a
 * BookAdapter. The view step reads only what loadData stored, so it must run after loadData.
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
import paipan.GanZhiUtils;
import paipan.LunarProvider;
import paipan.LunarUtils;
import paipan.PaipanTextLoader;
import paipan.ResourceUtils;

/**
 * 我的优势fragment
 */
public class StrengthsFragment extends BaseBaziFragment {

    private TextView introTextView;

    private ListView listView;

    private String introText;
    private List<CommonFragmentItemBean> items;

    /**
     * 添加并初始化ListView headerView
     */
    private void addHeader(View contentView) {
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.eightcharacters_bazi_fragment_common_yindao_or_end_tv, null, false);
        introTextView = (TextView) headerView.findViewById(R.id.yindao_or_end_text);
        listView = (ListView) contentView.findViewById(R.id.lv_fragment_content_list);
        // The header is added before setupAdapter sets the adapter, the order that older ListView
        // releases require. This page has no footer.
        listView.addHeaderView(headerView);
    }

    /**
     * 给listView绑定数据和Adapter
     */
    private void setupAdapter() {
        // The list, with its header, becomes the inherited shareView.
        shareView = listView;
        //绑定头部
        introTextView.setText(introText);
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
        addHeader(view);
        setupAdapter();

        // Not registered on EventBus: this page has no @Subscribe handler, and EventBus rejects such a subscriber.
        return view;
    }

    @Override
    protected int getType() {
        return FragmentFactory2.STRENGTHS;
    }

    @Override
    protected CommonPager.LoadResult loadData() {
        introText = ResourceUtils.getString(getActivity(), R.string.eightcharacters_wodeyoushi_yindao);

        Lunar lunar = LunarProvider.getLunar(getActivity());
        int dayGanIndex = LunarUtils.getDayGanIndex(lunar);
        int yueLingIndex = LunarUtils.getYueLingIndex(lunar);
        // GanZhiUtils.getIndex folds the two indexes into one int, and the decimal string of that
        // int is the lookup key in the strengths data file.
        int keyword2 = GanZhiUtils.getIndex(dayGanIndex, yueLingIndex);
        // Two values come back in the order of the names given: datas[0] youshi and datas[1]
        // jianyi.
        String[] datas = PaipanTextLoader.loadValues(getActivity(), "paipan_data_xg_wodeyoushi.xml", String.valueOf(keyword2), "youshi", "jianyi");

        items = new ArrayList<>(2);
        // Both items take their titles from string resources and their content from the file. The
        // list is sized for exactly these two.
        CommonFragmentItemBean item1 = new CommonFragmentItemBean(ResourceUtils.getString(getActivity(), R.string.eightcharacters_youshi), datas[0]);
        items.add(item1);
        CommonFragmentItemBean item2 = new CommonFragmentItemBean(ResourceUtils.getString(getActivity(), R.string.eightcharacters_jianyi), datas[1]);
        items.add(item2);

        return getLoadResult(items);
    }
}
