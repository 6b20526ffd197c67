/*
 * Shows one list page: a header line with a guide title, then three heading/content items read
 * from paipan_data_xg_zhenshidenin.xml for the person's lunar year. loadData fills title and items
 * and passes items to buildLoadResult. createContentView inflates the list, adds the header and
 * sets an adapter over those same fields.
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
import paipan.PaipanTextLoader;
import paipan.ResourceUtils;
import paipan.LunarProvider;
import paipan.LunarUtils;
import org.greenrobot.eventbus.EventBus;
import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.widget.CommonPager;

/**
 * 真是带你项主界面
 */

public class ZhenshiDeninFragment extends BaseBaziFragment {
    private TextView yindaoTextView;
    /**
     * Filled by loadData; initList binds the adapter to this list, so it must be set before
     * createContentView runs.
     */
    private List<CommonFragmentItemBean> items;
    private String title;
    private ListView listView;

    /**
     * The header is inflated with no parent and added before initList sets the adapter, which
     * older ListView versions require; the list is also handed to the base field contentList.
     */
    private void initHeaderView(View view) {
        View header = getActivity().getLayoutInflater().inflate(R.layout.eightcharacters_bazi_fragment_common_yindao_or_end_tv, null);
        yindaoTextView = header.findViewById(R.id.yindao_or_end_text);
        listView = view.findViewById(R.id.lv_fragment_content_list);
        listView.addHeaderView(header);
        contentList = listView;
    }

    /**
     * The header shows the title loaded in loadData, and each row shows one item's heading and
     * content.
     */
    private void initList() {
        yindaoTextView.setText(title);
        listView.setAdapter(new BookAdapter<CommonFragmentItemBean>(getActivity(), items, R.layout.eightcharacters_bazi_fragment_common_item) {
            @Override
            public void convert(ViewHolder helper, CommonFragmentItemBean item) {
                helper.setText(R.id.item_title_text, item.getTitle());
                helper.setText(R.id.item_content_text, item.getContent());
            }
        });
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
        View view = inflater.inflate(R.layout.eightcharacters_bazi_fragment_common_list, container, false);
        initHeaderView(view);
        initList();
        return view;
    }

    @Override
    protected int getPageCount() {
        // This screen has a single page.
        return 1;
    }

    @Override
    protected CommonPager.LoadResult loadData() {

        title = ResourceUtils.getString(getActivity(), R.string.eightcharacters_zhenshidenin_yindao);

        // Texts are picked by the person's birth-year branch, used as the key into the XML file.
        int lunarYear = LunarUtils.getLunarYear(LunarProvider.getLunar(getActivity()));
        // The four returned strings are read by index 0 to 3, in the same order as the keys
        // passed.
        String[] result = PaipanTextLoader.loadTexts(getActivity(),
                "paipan_data_xg_zhenshidenin.xml",
                String.valueOf(lunarYear),
                "biaoti",
                "fenxi",
                "biaoxian",
                "jianyi");

        // Capacity 3 matches the three items added below.
        items = new ArrayList<>(3);

        // The first item uses the loaded title as its heading; the other two use fixed resource
        // strings as headings.
        CommonFragmentItemBean analysisItemBean = new CommonFragmentItemBean(result[0], result[1]);
        items.add(analysisItemBean);

        CommonFragmentItemBean viewItemBean = new CommonFragmentItemBean(ResourceUtils.getString(getActivity(), R.string.eightcharacters_biaoxian), result[2]);
        items.add(viewItemBean);

        CommonFragmentItemBean adviceItemBean = new CommonFragmentItemBean(ResourceUtils.getString(getActivity(), R.string.eightcharacters_jianyi), result[3]);
        items.add(adviceItemBean);

        return buildLoadResult(items);
    }
}
