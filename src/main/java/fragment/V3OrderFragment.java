/*
 * Shows V3 orders as a paged vertical list that LazyFragment loads lazily, with loadData asking
 * for page 1 once the view exists and the page is visible. Each page comes from the
 * ZoneOrderLoader singleton as JSON. Its "page" object gives total_page, and Gson turns its "list"
 * array into V3OrderData items that are appended to the adapter. The scroll listener and the
 * callbacks share the page and totalPages fields, which decide when paging stops. The callbacks
 * choose between the list, an empty layout (also used for HTTP 403) and an error view with a retry
 * button.
 */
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
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.velviria.lib.jieyizhuanqu.R;
import com.velviria.lib.jieyizhuanqu.Util.LoadingViewUtils;
import com.velviria.lib.jieyizhuanqu.bean.V3OrderData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import adapters.V3OrderAdapter;
import lanvavik.LanvaVikManager;
import lanvavik.LanvaVikUtils;
import manager.ZoneOrderLoader;
import oms.mmc.util.DebugConfig;

import org.json.JSONObject;

public class V3OrderFragment extends LazyFragment {

    private V3OrderAdapter adapter;
    /**
     * Empty list handed to the adapter; each parsed page is reassigned here and then passed to
     * addData.
     */
    private List<V3OrderData> orders = new ArrayList<>();
    private int page = 1;
    /**
     * Stays 0 until the first response, so the scroll listener's page >= totalPages guard blocks
     * paging before then (1 >= 0).
     */
    private int totalPages;
    private int pageSize = 10;
    private ZoneOrderLoader presenter;
    private int selectedPosition = -1;

    private View loadingView;
    private RecyclerView recyclerView;
    private ViewGroup container;
    private View emptyView;

    /**
     * 加载数据
     */
    private void loadOrders(int page) {
        // Only the first page covers the container with the full loading view; later pages rely on
        // the footer state set by the scroll listener.
        if (page == 1) {
            showLoading();
        }
        presenter.loadV3Orders(page, new StringCallback() {
            @Override
            public void onFinish(){
                super.onFinish();
                // Runs however the request ends, so the loading view is always removed.
                LoadingViewUtils.hideLoadingView(container, loadingView);
            }

            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body();
                try {
                    JSONObject dataJson = new JSONObject(result);
                    // A body without a "page" object leaves pageJson null, and the
                    // NullPointerException from optInt is caught below like any failed parse.
                    JSONObject pageJson = dataJson.optJSONObject("page");
                    totalPages = pageJson.optInt("total_page");
                    Gson gson = new Gson();
                    Type orderType = new TypeToken<List<V3OrderData>>() {
                    }.getType();

                    orders = gson.fromJson(dataJson.optString("list"), orderType);

                    // A null or empty list shows the empty layout in place of the list. Its button
                    // opens the main page and calls finish() on getActivity().
                    if (orders == null || orders.size() < 1) {
                        container.removeView(recyclerView);
                        // Centred WRAP_CONTENT params place the empty layout in the middle of the
                        // FrameLayout container.
                        FrameLayout.LayoutParams nullDataParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        nullDataParams.gravity = Gravity.CENTER;
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.lanvavik_rclyview_empty_layout, container, false);
                        container.addView(view, nullDataParams);
                        view.findViewById(R.id.btn_goto_lanvavik).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LanvaVikManager.getInstance().getClickListener().openMainPage(getActivity());
                                getActivity().finish();
                                /**统计跳转主页页面*/
                                LanvaVikUtils.buildLogTag("跳转解疑的主页面");
                            }
                        });
                    } else {
                        // Only the first page reveals the list that initViews left GONE and
                        // removes the loading cover.
                        if (page == 1) {
                            adapter.addData(orders);
                            recyclerView.setVisibility(View.VISIBLE);
                            hideLoading();
                        } else {
                            adapter.addData(orders);
                        }

                        // Here the end comes from total_page, not from page length: with
                        // total_page 3, pages 1 and 2 clear noMoreData and page 3 sets it.
                        if (V3OrderFragment.this.page >= totalPages) {
                            adapter.noMoreData = true;
                        } else {
                            adapter.noMoreData = false;
                        }
                        // Notifies after noMoreData is set, so the redraw sees the updated flag.
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure on the first page offers the retry view; on a later page it
                    // just ends paging.
                    if (V3OrderFragment.this.page == 1) {
                        showErrorView();
                    } else {
                        adapter.noMoreData = true;
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);

                int code = response.code();
                try {
                    // HTTP 403 gets the same empty layout as an empty list, with no toast, instead
                    // of the retry view.
                    if (403 == code) {
                        container.removeView(recyclerView);
                        FrameLayout.LayoutParams nullDataParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        nullDataParams.gravity = Gravity.CENTER;
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.lanvavik_rclyview_empty_layout, container, false);
                        container.addView(view, nullDataParams);
                        view.findViewById(R.id.btn_goto_lanvavik).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LanvaVikManager.getInstance().getClickListener().openMainPage(getActivity());
                                getActivity().finish();
                                /**统计跳转主页页面*/
                                LanvaVikUtils.buildLogTag("跳转解疑的主页面");
                            }
                        });

                    } else {
                        // Other failures show the retry view on the first page or end paging on
                        // later ones, then a long toast.
                        if (V3OrderFragment.this.page == 1) {
                            showErrorView();
                        } else {
                            adapter.noMoreData = true;
                            adapter.notifyDataSetChanged();
                        }
                        Toast.makeText(getActivity(), getContext().getString(R.string.bazi_lanvavik_toast_net_error), Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){
                    // Any exception while building these views is only logged, so the screen stays
                    // as it was.
                    DebugConfig.log("lanvavikError","reason==============>" + e.getLocalizedMessage());
                }

            }
        });
    }

    private void initViews(View view) {
        // The cast requires list_background to be a FrameLayout, which the FrameLayout params of
        // the empty layout rely on.
        container = (FrameLayout) view.findViewById(R.id.list_background);
        recyclerView = (RecyclerView) view.findViewById(R.id.bazi_lanvavik_order_list);
        LinearLayoutManager layout = new LinearLayoutManager(getContext());
        layout.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layout);
        recyclerView.setAdapter(adapter = new V3OrderAdapter(orders, getContext()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Stores the last visible position on every scroll for the idle check below.
                lastVisibleItem = layout.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example: with 10 adapter items the bottom is reached when lastVisibleItem is 9,
                // since 9 + 1 equals getItemCount().
                if(newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == adapter.getItemCount()){
                    // Two stop checks: the flag set by the callbacks and the page count from the
                    // last response.
                    if(adapter.noMoreData || page >= totalPages){
                        return;
                    }
                    recyclerView.smoothScrollToPosition(adapter.getItemCount() -1);
                    // 加载下一页
                    adapter.setFooterState(1);
                    // The field advances before the request, so the callbacks compare against the
                    // page being loaded.
                    ++page;
                    loadOrders(page);
                }
            }
        });
        // Hidden until the first non-empty page arrives, so the loading, empty or error view shows
        // alone.
        recyclerView.setVisibility(View.GONE);
    }

    public static V3OrderFragment newInstance(boolean markHomeLazy) {
        Bundle args = new Bundle();
        args.putBoolean("markHomeLazy", markHomeLazy);
        V3OrderFragment fragment = new V3OrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void showErrorView() {
        emptyView = LoadingViewUtils.showErrorView(getActivity(), container, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingViewUtils.hideErrorView(container, emptyView);
                // The error view is only shown while the field is 1, so this retry always reloads
                // the first page.
                loadOrders(page);
            }
        });
    }

    @Override
    public void loadData() {
        // Called by LazyFragment.tryLoad once the view exists and the page is visible, and again
        // only after needLoad is set back to true.
        loadOrders(page);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = ZoneOrderLoader.getInstance();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // setUserVisibleHint(true) reaches onVisible and tryLoad, but viewCreated is still
            // false, so the first load waits for onCreateRootView.
            if (bundle.getBoolean("markHomeLazy", false)) {
                setUserVisibleHint(true);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Here the presenter is released before super.onDestroy runs.
        presenter.release("markResult", "markDelete");
        super.onDestroy();
    }

    public void showLoading() {
        // Makes the decor view non-clickable during the first-page load; hideLoading sets it back.
        getActivity().getWindow().getDecorView().setClickable(false);
        loadingView = LoadingViewUtils.showLoadingView(getContext(), container);
    }

    public void hideLoading() {
        // hideLoading does nothing when getActivity() is null.
        if (getActivity() == null) {
            return;
        }
        getActivity().getWindow().getDecorView().setClickable(true);
        LoadingViewUtils.hideLoadingView(container, loadingView);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same layout as OrderRecordFragment, so initViews finds the same list_background
        // and bazi_lanvavik_order_list ids.
        return inflater.inflate(R.layout.lanvavik_fragment_order_record, container, false);
    }

    @Override
    public void onBindView(View view) {
        initViews(view);
    }
}
