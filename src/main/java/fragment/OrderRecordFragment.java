/*
 * Shows the user's order records as a paged vertical list that LazyFragment loads lazily: loadData
 * asks for page 1 once the view exists and the page is visible, and scrolling to the last item
 * asks for the next page. Each page comes from the ZoneOrderLoader singleton as a JSON body. Its
 * "pager" object gives per_page, and its "list" array becomes OrderRecordData items that are
 * appended to the adapter. The scroll listener and the request callbacks share the page and
 * pageSize fields and the adapter's noMoreData flag, and the callbacks decide whether to show the
 * list, an empty layout or an error view with a retry button.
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

import com.velviria.lib.jieyizhuanqu.R;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.talvavan.pay.http.GsonUtils;
import com.velviria.lib.jieyizhuanqu.Util.LoadingViewUtils;
import com.velviria.lib.jieyizhuanqu.bean.OrderRecordData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import adapters.OrderRecordAdapter;
import callback.RequestCallback;
import lanvavik.LanvaVikManager;
import lanvavik.LanvaVikUtils;
import manager.ZoneOrderLoader;

import org.json.JSONObject;

public class OrderRecordFragment extends LazyFragment {

    private OrderRecordAdapter adapter;
    /**
     * Starting list handed to the adapter in initViews; each successful response reassigns this
     * field to the page just parsed, and the adapter gets those items through addData.
     */
    private List<OrderRecordData> orders = new ArrayList<>();
    /**
     * Next page to request, starting at 1; only the scroll listener advances it, while the retry
     * button and loadData reload whatever value it holds.
     */
    private int page = 1;
    /**
     * Overwritten by the server's per_page on each successful parse; a page shorter than this is
     * taken as the last one.
     */
    private int pageSize = 10;
    private ZoneOrderLoader presenter;

    private View loadingView;
    private RecyclerView recyclerView;
    private ViewGroup container;
    private View emptyView;

    /**
     * 加载数据
     */
    private void loadOrders(int page) {
        // Only the first page covers the container with the full loading view; later pages rely on
        // the adapter footer state set by the scroll listener.
        if (page == 1) {
            showLoading();
        }
        presenter.loadOrderRecords(page, new RequestCallback() {
            @Override
            public void onFinish(){
                super.onFinish();
                // onFinish runs after success and error alike, so the loading view is removed
                // however the request ends.
                LoadingViewUtils.hideLoadingView(container, loadingView);
            }

            @Override
            public void onSuccess(Response<String> dataResponse) {
                super.onSuccess(dataResponse);

                try {
                    String responseData = dataResponse.body();
                    Type orderType = new TypeToken<List<OrderRecordData>>(){}.getType();

                    JSONObject dataJson = new JSONObject(responseData);
                    JSONObject jsonPager = dataJson.optJSONObject("pager");
                    // A body without a "pager" object leaves jsonPager null, and the resulting
                    // NullPointerException lands in the catch block below, which handles it like
                    // any failed page.
                    pageSize = jsonPager.optInt("per_page");
                    orders = GsonUtils.fromJson(dataJson.optString("list"), orderType);

                    // Example: per_page 10 and a list of 7 items marks the end, so the scroll
                    // listener stops asking for more pages.
                    if(orders.size() < pageSize){
                        adapter.noMoreData = true;
                    }

                    if (orders == null || orders.size() < 0) {
                        if (OrderRecordFragment.this.page == 1) {
                            showErrorView();
                        } else {
                            adapter.noMoreData = true;
                            adapter.notifyDataSetChanged();
                        }
                    } else if (orders.size() == 0 && page == 1) {
                        // An empty first page replaces the list with the empty layout. Its button
                        // opens the main page, calls finish() on getActivity() and logs a tag.
                        container.removeView(recyclerView);
                        // WRAP_CONTENT with centre gravity places the empty layout in the middle
                        // of the FrameLayout container.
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
                        // The first page also reveals the list, which initViews left GONE, and
                        // removes the loading cover; later pages only append and notify.
                        if (page == 1) {
                            adapter.addData(orders);
                            recyclerView.setVisibility(View.VISIBLE);
                            hideLoading();
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.addData(orders);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // A parse failure on the first page offers the retry view; on a later page it
                    // just ends paging so the listener stops requesting.
                    if (OrderRecordFragment.this.page == 1) {
                        showErrorView();
                    } else {
                        adapter.noMoreData = true;
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(Response<String> dataResponse) {
                super.onError(dataResponse);
                // Network failures follow the same split as parse failures and also show a long
                // toast.
                if (OrderRecordFragment.this.page == 1) {
                    showErrorView();
                } else {
                    adapter.noMoreData = true;
                    adapter.notifyDataSetChanged();
                }
                Toast.makeText(getActivity(), getContext().getString(R.string.bazi_lanvavik_toast_net_error), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void initViews(View view) {
        // The cast requires list_background to be a FrameLayout, which the FrameLayout params used
        // for the empty layout rely on.
        container = (FrameLayout) view.findViewById(R.id.list_background);
        recyclerView = (RecyclerView) view.findViewById(R.id.bazi_lanvavik_order_list);
        LinearLayoutManager layout = new LinearLayoutManager(getContext());
        layout.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layout);
        // The adapter is built once per root view, because LazyFragment calls onBindView only when
        // it inflates a new root.
        recyclerView.setAdapter(adapter = new OrderRecordAdapter(orders, getContext(), presenter,this));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Stores the last visible position on every scroll so the idle check below can
                // tell whether the bottom of the list is on screen.
                lastVisibleItem = layout.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example: with 10 adapter items the bottom is reached when lastVisibleItem is 9,
                // since 9 + 1 equals getItemCount().
                if(newState == RecyclerView.SCROLL_STATE_IDLE
                    && lastVisibleItem + 1 == adapter.getItemCount()){

                    if(adapter.noMoreData){
                        // 没有更多数据
                        return;
                    }

                    recyclerView.smoothScrollToPosition(adapter.getItemCount() -1);
                    // 加载下一页
                    adapter.setFooterState(1);
                    // The pre-increment advances the field before the request is sent, so the
                    // callbacks compare against the page being loaded.
                    loadOrders(++page);
                }
            }
        });
        // Kept hidden until the first page arrives with items, so the loading, empty or error view
        // shows alone in the container.
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * The markHomeLazy flag is read back in onCreate.
     */
    public static OrderRecordFragment newInstance(boolean markHomeLazy) {
        Bundle args = new Bundle();
        args.putBoolean("markHomeLazy", markHomeLazy);
        OrderRecordFragment fragment = new OrderRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void showErrorView() {
        emptyView = LoadingViewUtils.showErrorView(getActivity(), container, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingViewUtils.hideErrorView(container, emptyView);
                // The error view is only shown while the field is 1, so this retry always asks for
                // the first page again.
                loadOrders(page);
            }
        });
    }

    @Override
    public void loadData() {
        // Called by LazyFragment.tryLoad, which clears needLoad first, so the current page loads
        // once per new root view unless setNeedLoad(true) asks for it again.
        loadOrders(page);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before any load can start, because the first load waits for onCreateRootView.
        presenter = ZoneOrderLoader.getInstance();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Trace: setUserVisibleHint(true) reaches onVisible, which sets visible and calls
            // tryLoad; viewCreated is still false, so the load waits until onCreateRootView calls
            // tryLoad.
            if (bundle.getBoolean("markHomeLazy", false)) {
                // When the flag is set, the setUserVisibleHint override in LazyFragment runs with
                // true right from onCreate.
                setUserVisibleHint(true);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases with the same two keys V3OrderFragment uses, after super.onDestroy has run.
        presenter.release("markResult", "markDelete");
    }

    public void showLoading() {
        // Makes the decor view non-clickable while the first page loads; hideLoading sets it back.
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
        // Passing container with attachToRoot false gives the root layout params while leaving it
        // for LazyFragment to return.
        return inflater.inflate(R.layout.lanvavik_fragment_order_record, container, false);
    }

    @Override
    public void onBindView(View view) {
        initViews(view);
    }
}
