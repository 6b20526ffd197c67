package fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.velviria.lib.jieyizhuanqu.R;
import com.velviria.lib.jieyizhuanqu.Util.LoadingViewUtils;
import com.velviria.lib.jieyizhuanqu.bean.V3OrderData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import adapters.V3OrderAdapter;
import lanvavik.LanvaVikManager;
import lanvavik.LanvaVikUtils;
import manager.StatisticsManager;
import oms.mmc.util.DebugConfig;

import org.json.JSONObject;

/**
 * Shows V3 orders in pages, loaded lazily. Paging ends by the server's total page count. A 403
 * response shows the empty layout.
 */
public class V3OrderFragment extends LazyFragment {

    private V3OrderAdapter adapter;
    private List<V3OrderData> orders = new ArrayList<>();
    private int page = 1;
    /**
     * Stays 0 until the first response, so the scroll listener's page >= totalPages check blocks
     * paging before then.
     */
    private int totalPages;
    private int pageSize = 10;
    private StatisticsManager presenter;
    private int selectedPosition = -1;

    private View loadingView;
    private RecyclerView recyclerView;
    private ViewGroup container;
    private View emptyView;

    /**
     * 加载数据
     */
    private void loadOrders(int page) {
        if (page == 1) {
            showLoading();
        }
        presenter.loadV3Orders(page, new n9.e_2() {
            @Override
            public void a(){
                super.a();
                LoadingViewUtils.hideLoadingView(container, loadingView);
            }

            @Override
            public void b(t9.a_2<String> response) {
                String result = (String) response.a();
                try {
                    JSONObject dataJson = new JSONObject(result);
                    // If the "page" object is absent, the next line throws, which the catch below
                    // handles.
                    JSONObject pageJson = dataJson.optJSONObject("page");
                    totalPages = pageJson.optInt("total_page");
                    Gson gson = new Gson();
                    Type orderType = new a8.a_2<List<V3OrderData>>() {
                    }.d();

                    orders = gson.fromJson(dataJson.optString("list"), orderType);

                    // A null or empty list shows the empty layout in place of the list. Its button
                    // opens the main page and calls finish() on x0().
                    if (orders == null || orders.size() < 1) {
                        container.removeView(recyclerView);
                        FrameLayout.LayoutParams nullDataParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        nullDataParams.gravity = Gravity.CENTER;
                        View view = LayoutInflater.from(x0()).inflate(R.layout.lanvavik_rclyview_empty_layout, container, false);
                        container.addView(view, nullDataParams);
                        view.findViewById(R.id.btn_goto_lanvavik).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LanvaVikManager.getInstance().getNavigator().openMainPage(x0());
                                x0().finish();
                                /**统计跳转主页页面*/
                                LanvaVikUtils.buildLogTag("跳转解疑的主页面");
                            }
                        });
                    } else {
                        // The first page also reveals the hidden list and removes the loading
                        // view.
                        if (page == 1) {
                            adapter.addData(orders);
                            recyclerView.setVisibility(View.VISIBLE);
                            hideLoading();
                        } else {
                            adapter.addData(orders);
                        }

                        // noMoreData is recomputed on every successful response. For example, with
                        // total_page 3, loading page 3 sets it, while loading page 2 clears it.
                        if (V3OrderFragment.this.page >= totalPages) {
                            adapter.noMoreData = true;
                        } else {
                            adapter.noMoreData = false;
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // On a parse failure, the first page shows the error view. Later pages stop
                    // paging.
                    if (V3OrderFragment.this.page == 1) {
                        showErrorView();
                    } else {
                        adapter.noMoreData = true;
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void c(t9.a_2<String> response) {
                super.c(response);

                int code = response.b();
                try {
                    // A 403 shows the same empty layout as an empty list, with no toast.
                    if (403 == code) {
                        container.removeView(recyclerView);
                        FrameLayout.LayoutParams nullDataParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        nullDataParams.gravity = Gravity.CENTER;
                        View view = LayoutInflater.from(x0()).inflate(R.layout.lanvavik_rclyview_empty_layout, container, false);
                        container.addView(view, nullDataParams);
                        view.findViewById(R.id.btn_goto_lanvavik).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LanvaVikManager.getInstance().getNavigator().openMainPage(x0());
                                x0().finish();
                                /**统计跳转主页页面*/
                                LanvaVikUtils.buildLogTag("跳转解疑的主页面");
                            }
                        });

                    } else {
                        // Other failures split on the page field as parse failures do, then show a
                        // network-error toast.
                        if (V3OrderFragment.this.page == 1) {
                            showErrorView();
                        } else {
                            adapter.noMoreData = true;
                            adapter.notifyDataSetChanged();
                        }
                        Toast.makeText(x0(), D0().getString(R.string.bazi_lanvavik_toast_net_error), Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){
                    // Any exception thrown while showing the failure state is only logged.
                    DebugConfig.log("lanvavikError","reason==============>" + e.getLocalizedMessage());
                }

            }
        });
    }

    private void initViews(View view) {
        container = (FrameLayout) view.findViewById(R.id.list_background);
        recyclerView = (RecyclerView) view.findViewById(R.id.bazi_lanvavik_order_list);
        LinearLayoutManager layout = new LinearLayoutManager(D0());
        layout.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layout);
        recyclerView.setAdapter(adapter = new V3OrderAdapter(orders, D0()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated while scrolling and checked only when scrolling stops.
            private int lastVisibleItem;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layout.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == adapter.getItemCount()){
                    // Paging is blocked by either the adapter flag or the page count from the
                    // server.
                    if(adapter.noMoreData || page >= totalPages){
                        return;
                    }
                    recyclerView.smoothScrollToPosition(adapter.getItemCount() -1);
                    // 加载下一页
                    adapter.setFooterState(1);
                    // The field is incremented before the request, so the retry in showErrorView
                    // would reload this new page.
                    ++page;
                    loadOrders(page);
                }
            }
        });
        // The list stays hidden until the first page arrives.
        recyclerView.setVisibility(View.GONE);
    }

    public static V3OrderFragment newInstance(boolean markHomeLazy) {
        Bundle args = new Bundle();
        args.putBoolean("markHomeLazy", markHomeLazy);
        V3OrderFragment fragment = new V3OrderFragment();
        fragment.O2(args);
        return fragment;
    }

    private void showErrorView() {
        emptyView = LoadingViewUtils.showErrorView(x0(), container, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingViewUtils.hideErrorView(container, emptyView);
                // Retry removes the error view and reloads the current page field.
                loadOrders(page);
            }
        });
    }

    @Override
    public void loadData() {
        loadOrders(page);
    }

    @Override
    public void F1(Bundle savedInstanceState) {
        super.F1(savedInstanceState);
        presenter = StatisticsManager.getInstance();

        Bundle bundle = B0();
        if (bundle != null) {
            if (bundle.getBoolean("markHomeLazy", false)) {
                W2(true);
            }
        }
    }

    @Override
    public void K1() {
        // Here the presenter is released before super.K1 runs.
        presenter.release("markResult", "markDelete");
        super.K1();
    }

    public void showLoading() {
        x0().getWindow().getDecorView().setClickable(false);
        loadingView = LoadingViewUtils.showLoadingView(D0(), container);
    }

    public void hideLoading() {
        // hideLoading does nothing when x0() is null.
        if (x0() == null) {
            return;
        }
        x0().getWindow().getDecorView().setClickable(true);
        LoadingViewUtils.hideLoadingView(container, loadingView);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lanvavik_fragment_order_record, container, false);
    }

    @Override
    public void onBindView(View view) {
        initViews(view);
    }
}
