/*
 * Shows the date-selection types grouped by tab, with a tab strip that follows the list's scroll
 * position. The RecyclerView holds a header at index 0, then one ZeriTabInfo per tab, then a
 * footer. Tab 0 maps to the header position, and tab i maps to position i + 1 for i ≥ 1. Picking a
 * tab scrolls the list through scrollToTab; when scrolling stops, the first visible row picks the
 * tab. currentPosition and scrollPending carry a long scroll across callbacks so the target row
 * ends up at the top.
 */
package app.almanac.zeri;

import app.base2.ThemedBaseFragment;
import app.util.Analytics;
import app.util.ZeriTabController;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.gson.Gson;
import com.velviria.huangli.R;
import com.velviria.huangli.activity.ZeriDateActivity;
import com.velviria.huangli.bean.ZeriTabInfo;
import com.velviria.huangli.bean.ZeriTabs;
import com.velviria.huangli.bean.ZeriType;
import com.velviria.huangli.customview.SubscribeRecyclerView;
import com.velviria.huangli.manager.RFLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import listener.OnItemClickListener;

import recycler.CommonAdapter;

import footer.FooterItem;

import binder.FooterBinder;
import binder.HeaderBinder;
import binder.TabBinder;

public class ZeriMainFragment extends ThemedBaseFragment implements ZeriTabController.OnTabSelectedListener, OnItemClickListener {
    /**
     * Read from "ext_data" in the arguments or saved state and passed to ZeriTabController.
     */
    private int extraTab;
    /**
     * A value of 0 loads the Chinese tab set from ZeriTabs; any other value loads the non-Chinese
     * set.
     */
    private int tabType;
    private SubscribeRecyclerView tabRecycler;
    private RFLinearLayoutManager layoutManager;
    /**
     * Adapter position last requested by scrollToTab; onScrolled uses it to finish a long scroll.
     */
    private int currentPosition = 0;
    /**
     * Set when the target row was below the visible range, because smoothScrollToPosition only
     * brings it into view; the next onScrolled then moves its top edge to the top.
     */
    private boolean scrollPending;

    /**
     * A null bundle is replaced so the type can still be stored; a bundle passed in is changed in
     * place.
     */
    public static ZeriMainFragment newInstance(Bundle arg, int type) {
        if(arg == null) {
            arg = new Bundle();
        }
        arg.putInt("type", type);
        ZeriMainFragment fragment = new ZeriMainFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type", tabType);
        outState.putInt("ext_data", extraTab);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments supply the defaults, and saved state written in onSaveInstanceState
        // replaces them after the fragment is recreated.
        extraTab = getArguments().getInt("ext_data", 0);
        tabType = getArguments().getInt("type", 0);
        if(savedInstanceState != null) {
            extraTab = savedInstanceState.getInt("ext_data", 0);
            tabType = savedInstanceState.getInt("type", 0);
        }
        final ZeriTabController tabController = new ZeriTabController(view.findViewById(R.id.almanac_zeri_tab_root), extraTab);
        tabController.setOnTabSelectedListener(this);

        tabRecycler = (SubscribeRecyclerView) findView(R.id.almanac_zeri_main_recycler);
        boolean isChinese = tabType == 0;
        List<ZeriTabInfo> tabs = ZeriTabs.getTabs(baseController(), isChinese);

        Gson gson = new Gson();

        List<Object> list = new ArrayList<>();
        list.add(new HeaderBinder.HeaderItem());
        list.addAll(tabs);
        list.add(FooterItem.create());
        CommonAdapter adapter = new CommonAdapter(list);
        adapter.register(HeaderBinder.HeaderItem.class, new HeaderBinder(baseController()));
        adapter.register(ZeriTabInfo.class, new TabBinder(this));
        adapter.register(FooterItem.class, new FooterBinder(baseController()));
        ((SimpleItemAnimator)tabRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        layoutManager = new RFLinearLayoutManager(baseController());
        tabRecycler.setLayoutManager(layoutManager);
        tabRecycler.setAdapter(adapter);
        tabRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // When scrolling settles, the first visible row picks the tab. The header (0)
                // counts as the first tab row (1), then tab = position - 1, so first visible 3
                // selects tab 2. Nothing is selected when the first and last visible rows are the
                // same.
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int position = layoutManager.findFirstVisibleItemPosition();
                    if(position == 0) {
                        position = 1;
                    }
                    if(position != layoutManager.findLastVisibleItemPosition()) {
                        tabController.selectTab(position - 1);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // After smoothScrollToPosition brings a lower target into view, this scrolls by
                // the target's top offset so it lands at the top. p is the target's index among
                // the attached children; an out-of-range p does nothing.
                if(scrollPending) {
                    scrollPending = false;
                    int p = currentPosition - layoutManager.findFirstVisibleItemPosition();
                    if(p >= 0 && p < recyclerView.getChildCount()) {
                        recyclerView.smoothScrollBy(0, recyclerView.getChildAt(p).getTop());
                    }
                }
            }
        });
        // Starts on the first tab, which through onTabSelected scrolls to position 0.
        tabController.selectTab(0);

    }

    /**
     * Tab 0 scrolls to the header so the top of the page shows; other tabs skip the header, so tab
     * i goes to position i + 1 (tab 2 goes to position 3).
     */
    @Override
    public void onTabSelected(int position) {
        if(position == 0) {
            scrollToTab(position);
        } else {
            scrollToTab(position + 1);
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.almanac_zeri_main_fragment, null);
    }

    @Override
    public void onItemClick(int position, View view, Object item) {
        // Only position 0 is acted on: the item is cast to ZeriType, logged, sent to
        // ZeriDateActivity, and the host gets RESULT_OK.
        if(position == 0) {
            ZeriType zeriType = (ZeriType) item;
            // 发送云分析
            sendEvent("zeri_type", zeriType.name);
            Analytics.logEvent(getContext(), "zeri_unlock_btn_click");

            Intent intent = new Intent(getContext(), ZeriDateActivity.class);
            intent.putExtra("ext_data", zeriType);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            if(baseController() != null) {
                baseController().setResult(Activity.RESULT_OK);
            }
        }
    }

    /**
     * Handles three cases relative to the visible rows. At or above the first visible row,
     * smoothScrollToPosition moves it into view. Inside the range, it scrolls by the row's top
     * offset; position - firstPosition is the child index, so first 2 and target 4 give child 2.
     * Below the range, it scrolls the row into view and sets scrollPending so onScrolled can align
     * it.
     */
    public void scrollToTab(int position) {
        currentPosition = position;
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        if(position <= firstPosition) {
            tabRecycler.smoothScrollToPosition(position);
        } else if(position <= lastPosition) {
            int top = tabRecycler.getChildAt(position - firstPosition).getTop();
            tabRecycler.smoothScrollBy(0, top);
        } else {
            tabRecycler.smoothScrollToPosition(position);
            scrollPending = true;
        }
    }


}
