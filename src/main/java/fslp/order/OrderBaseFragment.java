/*
 * Base list fragment for one order category. It reads the category from its arguments, wires a
 * vertical RecyclerView, a SmartRefreshLayout and a LoadStateView, and routes item taps to a
 * screen chosen by category. The lazy-load hook, pull-to-refresh, load-more and the retry button
 * all end in loadData, which is empty here. A subclass supplies the request and must set adapter
 * before setupRecyclerView runs. page, loading and hasMoreData are shared between refreshData, the
 * subclass's loadData and finishLoading, which closes the indicator that matches page and sets
 * load-more from hasMoreData.
 */
package fslp.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velviria.lorneto.R;
import com.velviria.lorneto.lib_base.bean.FslpOrderBean;
import com.velviria.lorneto.pass.UrlConstants;
import com.talvavan.pay.LoadStateView;
import com.velviria.lorneto.pass.order.model.FslpCategoryModel;
import com.velviria.lorneto.pass.order.record.LorneToRecordListNewActivity;
import com.velviria.lorneto.pass.ui.OfficeLornetoActivity;
import com.velviria.lorneto.pass.ui.TakeFangweiActivity;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.base.BaseLazyFragment;
import app.calendar.YearConfig;
import app.lorneto.IntentRouter;
import app.lorneto.ui.BaseListAdapter;
import app.plugin.route.PluginAppController;
import com.velviria.lorneto.lib_base.router.RouteNavigator;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class OrderBaseFragment extends BaseLazyFragment {

    /**
     * Assigned by the subclass before setupRecyclerView, which both attaches it to the list and
     * sets its click listener, so it must not be null by then.
     */
    protected BaseListAdapter adapter;
    protected RecyclerView recyclerView;
    protected SmartRefreshLayout refreshLayout;
    protected LoadStateView loadStateView;
    /**
     * Read by finishLoading to enable or disable load-more; nothing in this class sets it, so it
     * stays false unless a subclass does.
     */
    protected boolean hasMoreData;
    /**
     * True from refreshData until finishLoading; while true the RecyclerView swallows every touch.
     */
    protected boolean loading;
    /**
     * 1-based page read by the subclass request; refresh and retry reset it to 1, and
     * finishLoading treats 1 as the pull-to-refresh case.
     */
    protected int page = 1;

    /**
     * Selects the tap routing in setupRecyclerView, where it is compared with bazi, elrevan,
     * lorneto and online.
     */
    protected String categoryId = "elrevan";

    @Override
    protected void onLazyLoad() {
        // Runs the subclass request the first time the fragment is lazily shown.
        loadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, categoryId keeps its default "elrevan".
        readCategoryId();
    }

    // 从订单标题中取年份，取不到则用当前配置的年份
    private int resolveYear(Object objectData) {
        // Subjects are tested for 2019, then 2020, then 2021, so the first hit wins: a subject
        // containing both 2020 and 2021 gives 2020, and 0 left over means YearConfig decides.
        int year = 0;
        if (objectData instanceof FslpOrderBean.ListBean){
            FslpOrderBean.ListBean itemData = (FslpOrderBean.ListBean) objectData;
            String item = itemData.getSubject();

            if (item.contains("2019")){
                year = 2019;
            }else if (item.contains("2020")){
                year = 2020;
            }else if (item.contains("2021")){
                year = 2021;
            }
        }

        if (year == 0){
            year = YearConfig.getInstance().getYear();
        }

        return year;
    }

    private void readCategoryId() {
        if (getArguments() != null) {
            // When arguments exist they are expected to hold a FslpCategoryModel under ext_data,
            // as OrderTabsFragment puts there; its id replaces the default.
            FslpCategoryModel fslpCategoryModel = (FslpCategoryModel) getArguments().getSerializable("ext_data");
            categoryId = fslpCategoryModel.getCategoryId();
        }
    }

    /**
     * Hook called by lazy load, refresh, load-more and retry; subclasses issue the request for the
     * current page here.
     */
    protected void loadData() {

    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_sub, container, false);
    }

    @Override
    protected void initView(View rootView) {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smartRefreshLayout);
        loadStateView = (LoadStateView) rootView.findViewById(R.id.order_loadview);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.order_recyclerView);
        // Runs only after the three views are found, because setupRecyclerView uses all of them.
        setupRecyclerView();
    }

    protected void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // Routing depends mostly on categoryId: bazi, elrevan and online each open one fixed
        // screen whatever row was tapped, only lorneto looks at the row's subject, and any other
        // id does nothing.
        adapter.setListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object data) {
                if (categoryId.equals("bazi")) {
                    IntentRouter.startMainActivity(getContext());
                } else if (categoryId.equals("elrevan")) {
                    IntentRouter.startElrevan(getContext());
                } else if (categoryId.equals("lorneto")) {
                    if (data instanceof FslpOrderBean.ListBean) {
                        FslpOrderBean.ListBean itemData = (FslpOrderBean.ListBean) data;

                        String item = itemData.getSubject();
                        // Subject tests run top to bottom and the first hit wins; most use
                        // contains but two use equals, and a ListBean matching none opens the
                        // record list.
                        if (item.contains("高级罗盘")) {
                            Intent intent = new Intent(getContext(), TakeFangweiActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            // Unlike the other branches, this one also finishes the host activity
                            // after launching the compass screen.
                            getActivity().finish();
                        } else if (item.contains("麦玲玲")) {
                            // 麦玲玲要传年
                            int year = resolveYear(data);
                            // The year is taken from the subject by resolveYear and travels under
                            // extra_data to the fortune route.
                            Bundle args = new Bundle();
                            args.putInt("extra_data", year);
                            RouteNavigator.navigate("/fortune/mll_fortune", args);
                        } else if (item.equals(getContext().getResources().getString(R.string.fslp_quanfangwei))) {
                            //什么都不做
                        } else if (item.equals("办公桌风水")) {
                            Intent intent = new Intent(getContext(), OfficeLornetoActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        } else if (item.contains("旺桃花")) {
                            // Unlike the branch above, this passes a fixed year string of 2020
                            // instead of resolving one.
                            PluginAppController.getInstance().openModule(getActivity(),"mll",String.valueOf(2020));
                        } else if (item.contains("择日")) {
                            PluginAppController.getInstance().openModule(getActivity(),"zeri","");
                        }  else if (item.contains("财位罗盘")) {
                            PluginAppController.getInstance().openModule(getContext(),"caiweiLuopan","");
                        }  else if (item.contains("玄空风水")) {
                            PluginAppController.getInstance().openModule(getContext(),"xuankong","");
                        }  else if (item.contains("家居风水")) {
                            PluginAppController.getInstance().openModule(getContext(),"jiajiv_fenghsui","");
                        } else {
                            Intent intent = new Intent();
                            intent.setClassName(getContext(), LorneToRecordListNewActivity.class.getName());
                            startActivity(intent);
                        }
                    }
                } else if (categoryId.equals("online")) {
                    IntentRouter.startWebWithAppTitle(getContext(), UrlConstants.touchUrl);
                }
            }
        });

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, so the list can't be scrolled or tapped while
                // a refresh or load-more is running.
                if (loading) {
                    return true;
                }
                return false;
            }
        });

        //默认配置
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(oms.mmc.R.color.oms_mmc_white, com.velviria.lorneto.lib_base.R.color.fslp_color_10);    //全局设置主题颜色
                return new ClassicsHeader(context);
            }
        });
        // Both creators are static settings on SmartRefreshLayout, so they apply to every layout
        // that uses the default header and footer, not just this one.
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context);
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                // Load-more leaves page unchanged here; any advance of the page has to come from
                // the subclass.
                refreshData(false);
            }

            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                refreshData(true);
            }
        });

        loadStateView.setFailClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads from the first page without setting loading, so touches stay
                // enabled during it.
                page = 1;
                loadData();
            }
        });

        // Puts the views into state 1 before the first request returns.
        showLoadState(1);
    }

    protected void refreshData(boolean refresh) {
        // Set before loadData so touches stay blocked for the whole request; finishLoading clears
        // it.
        loading = true;
        if (refresh) {
            page = 1;
        }

        loadData();
    }

    protected void finishLoading() {
        // page 1 means the header was pulled, so the header is closed, otherwise the footer; for
        // example refreshData(true) sets page to 1, so finishRefresh runs.
        if (page == 1) {
            refreshLayout.finishRefresh();//headRefreshView 停止刷新
        } else {
            refreshLayout.finishLoadMore();//footRefreshView 停止加载
        }
        loading = false;
        // Load-more stays available only while hasMoreData is true.
        refreshLayout.setEnableLoadMore(hasMoreData);//是否还能继续加载更多
    }

    protected void showLoadState(int state) {
        LoadStateView.showState(refreshLayout, loadStateView, state);
    }
}
