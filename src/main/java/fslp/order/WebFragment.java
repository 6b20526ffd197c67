/*
 * Loads one page of the tab's orders into the order list. setupRecyclerView puts an
 * OrderListAdapter in place, and loadData fetches that category and page from FengShuiApi and
 * hands the list to the adapter.
 */
package fslp.order;

import com.lzy.okgo.model.Response;
import com.velviria.lorneto.lib_base.bean.FslpOrderBean;

import java.util.ArrayList;
import java.util.List;

import api.FengShuiApi;
import app.lorneto.ui.OrderListAdapter;
import callback.JsonCallback;

/** Orders of the tab's category (ext_data) bought on the web side; a click opens that product. */
public class WebFragment extends OrderBaseFragment {
    private final List<FslpOrderBean.ListBean> items = new ArrayList<>();

    @Override
    protected void setupRecyclerView() {
        // Created before the base setup runs, so the adapter field is already filled when
        // super.setupRecyclerView executes.
        adapter = new OrderListAdapter();
        super.setupRecyclerView();
    }

    @Override
    protected void loadData() {
        // Cleared on every load, so the adapter shows only the page just fetched.
        items.clear();
        FengShuiApi.fetchOrders(categoryId, page, new JsonCallback<FslpOrderBean>() {
            @Override
            public void onSuccess(Response<FslpOrderBean> response) {
                FslpOrderBean model = response.body();
                // Load state 4 follows a non-empty list, while state 3 covers a null body, a null
                // or empty list and a request error alike.
                if (model != null && model.getList() != null && model.getList().size() > 0) {
                    items.addAll(model.getList());
                    adapter.setItems(items);
                    finishLoading();
                    showLoadState(4);
                } else {
                    showLoadState(3);
                }
            }

            @Override
            public void onError(Response<FslpOrderBean> response) {
                showLoadState(3);
            }
        });
    }
}
