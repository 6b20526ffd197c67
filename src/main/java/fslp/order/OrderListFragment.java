/*
 * Order list for the lorneto tab. It installs an OrderListAdapter before the base class wires the
 * list, then fetches one page of orders through FengShuiApi into a local list that it hands to the
 * adapter. The base class drives loadData through lazy load, refresh, load-more and retry.
 */
package fslp.order;

import com.velviria.lorneto.lib_base.bean.FslpOrderBean;

import java.util.ArrayList;
import java.util.List;

import api.FengShuiApi;

import app.lorneto.ui.OrderListAdapter;

import callback.JsonCallback;
import com.lzy.okgo.model.Response;

public class OrderListFragment extends OrderBaseFragment {
    private final List<FslpOrderBean.ListBean> items = new ArrayList<>();

    @Override
    protected void setupRecyclerView() {
        // Must be assigned before super.setupRecyclerView, which attaches it and sets its
        // listener.
        adapter = new OrderListAdapter();
        super.setupRecyclerView();
    }

    @Override
    protected void loadData() {
        // Clearing before the request means each response replaces the shown rows rather than
        // appending to them.
        items.clear();

        FengShuiApi.fetchLorneToOrders(page, new JsonCallback<FslpOrderBean>() {
            @Override
            public void onSuccess(Response<FslpOrderBean> response) {
                FslpOrderBean model = response.body();

                if (model != null && model.getList() != null && model.getList().size() > 0) {
                    items.addAll(model.getList());
                    adapter.setItems(items);
                    finishLoading();
                    showLoadState(4);
                } else {
                    // A null model or an empty list shows state 3 and skips finishLoading.
                    showLoadState(3);
                }
            }

            @Override
            public void onError(Response<FslpOrderBean> response) {
                super.onError(response);
                showLoadState(3);
            }
        });
    }
}
