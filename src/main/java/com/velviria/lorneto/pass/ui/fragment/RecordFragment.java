/*
 * Shows the records returned by FengShuiApi.fetchHouseTypeRecords in a swipe-to-refresh list that
 * loads further pages. For each created view it reads its arguments, finds the views, configures
 * the list and runs OrderRecordUploader.uploadRecords, whose completion requests page 1 one second
 * later. Each request gets its own RecordLoadCallback, which builds the adapter from the first
 * non-empty page and afterwards hands new rows to it and queues the next page through handler. A
 * row leaves the list only after the server confirms its deletion, a sync broadcast rebinds rows
 * with a new AnalysisHelper, and a sticky bus event switches edit mode.
 */
package com.velviria.lorneto.pass.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velviria.lorneto.lib_base.R;
import com.velviria.lorneto.lib_base.bean.LorneToRecord;
import com.velviria.lorneto.lib_base.utils.OrderRecordUploader;
import com.velviria.lorneto.pass.config.FslpRecordEidtType;
import com.velviria.lorneto.pass.config.MMCEventBus;
import com.talvavan.pay.LoadStateView;
import com.velviria.lorneto.pass.order.model.FslpCategoryModel;
import com.velviria.lorneto.pass.view.EditRecyclerView;

import java.util.List;

import oms.mmc.app.fragment.BaseFragment;
import oms.mmc.util.ReceiverUtil;

import org.greenrobot.eventbus.ThreadMode;

import ra.SyncCallback;
import org.greenrobot.eventbus.Subscribe;
import api.FengShuiApi;
import api.ListCallback;
import app.lorneto.ui.LorneToRecordAdapter;
import app.lorneto.ui.LoadMoreListener;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import analysis.AnalysisHelper;

/**
 * Paged list of saved records. Setup runs from either onViewCreated or setUserVisibleHint: the latter runs it only once the view
 * exists and findViews has not yet set dataLoaded.
 */
public class RecordFragment extends BaseFragment {
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * constructs the fragment. A message's what field carries the page number to load, as sent by
     * the delayed messages in RecordLoadCallback.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loadPage(msg.what);
        }
    };
    private View rootView;
    private Context context;
    /**
     * viewCreated is set in onViewCreated and dataLoaded in findViews, and setUserVisibleHint runs
     * setup only when the first is true and the second false. onDestroyView clears both, so a
     * recreated view is set up again.
     */
    private boolean viewCreated = false;
    private boolean dataLoaded = false;
    private SwipeRefreshLayout refreshLayout;
    private LoadStateView loadStateView;
    private EditRecyclerView recyclerView;
    /**
     * Stays null until the first non-empty page arrives, and is kept through onDestroyView, so
     * setupRecyclerView reattaches it to a new list. Most handlers below check it for null for
     * that reason.
     */
    public LorneToRecordAdapter adapter;
    private List<LorneToRecord.Record> records;
    private FslpCategoryModel category;
    private SyncOrderReceiver syncReceiver;
    private int pageNo = 1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        MMCEventBus.getDefault().register(this);
        syncReceiver = new SyncOrderReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // This action string must match the one used by whoever sends the sync broadcast. The
        // receiver is unregistered again in onDetach.
        intentFilter.addAction("com.velviria.lorneto.pass.receiver.syncorder");
        ReceiverUtil.registerReceiver(getActivity(), syncReceiver, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain the three ids looked up in findViews.
        rootView = inflater.inflate(com.velviria.lorneto.R.layout.fragment_record_sub, container, false);
        return rootView;
    }

    private void loadArguments() {
        if (getArguments() != null) {
            // category stays null when there are no arguments, and a value of another type under
            // "ext_data" makes the cast throw ClassCastException.
            category = (FslpCategoryModel) getArguments().getSerializable("ext_data");
        }
    }

    private void reloadFirstPage() {
        loadPage(1);
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new LoadMoreListener(recyclerView));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        itemDecoration.setDrawable(new ColorDrawable(Color.parseColor("#dddddd")));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(itemDecoration);
        // On the first setup there is no adapter yet, and it is attached when page 1 arrives; on a
        // recreated view the kept adapter has its paging reset and is put on the new RecyclerView.
        if (adapter != null) {
            adapter.resetPaging();
            recyclerView.setAdapter(adapter);
        }
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.fslp_color_11), getResources().getColor(R.color.fslp_color_12),
                getResources().getColor(R.color.fslp_color_13), getResources().getColor(R.color.fslp_color_14));
        // While refreshLayout.isRefreshing() is true, touches are consumed and the list does not handle them.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return refreshLayout != null && refreshLayout.isRefreshing();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Before the first page has come there is no adapter (and no list): load page 1 again.
                if (adapter == null) {
                    reloadFirstPage();
                    return;
                }
                // With an adapter present, a pull leaves edit mode and empties the held rows
                // before page 1 is requested again.
                adapter.setEditMode(false);
                adapter.resetPaging();
                if (records != null) {
                    records.clear();
                }
                adapter.showFooter();
                reloadFirstPage();
            }
        });
    }

    private void findViews() {
        // Set before the lookups, so setUserVisibleHint will not start a second setup for this
        // view.
        dataLoaded = true;
        refreshLayout = rootView.findViewById(com.velviria.lorneto.R.id.record_refresh_layout);
        recyclerView = rootView.findViewById(com.velviria.lorneto.R.id.record_recyclerView);
        loadStateView = rootView.findViewById(com.velviria.lorneto.R.id.fslp_record_load_lay);
    }

    private void loadPage(int page) {
        // Only the first page switches to the loading state and starts the spinner; later pages
        // leave the state view as it is.
        if (page <= 1) {
            showLoadState(1);
            refreshLayout.setRefreshing(true);
        }
        FengShuiApi.fetchHouseTypeRecords(
                page,
                new RecordLoadCallback(page)
        );
        // The spinner is turned off as soon as the request has been issued;
        // RecordLoadCallback.onSuccess also turns it off on an empty page.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        if (getUserVisibleHint()) {
            // The order matters: setupRecyclerView uses the views found by findViews, and the load
            // started by checkPermissionThenLoad expects the list and refresh layout to be
            // configured.
            loadArguments();
            findViews();
            setupRecyclerView();
            checkPermissionThenLoad();
        }
    }

    /**
     * Broadcasts the record_edit action with status 2, using the context saved in onAttach; every
     * failed load and every load with nothing to show calls it.
     */
    private void sendRecordEditBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.velviria.lorneto.pass.receiver.record_edit");
        intent.putExtra("fslp_top_record_edit_status", 2);
        context.sendBroadcast(intent);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        pageNo = 1;
        // Undoes both registrations made in onAttach.
        MMCEventBus.getDefault().unregister(this);
        if (syncReceiver != null) {
            getActivity().unregisterReceiver(syncReceiver);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter field is kept, so the next setup reattaches it instead of waiting for a new
        // first page.
        viewCreated = false;
        dataLoaded = false;
    }

    /**
     * The numbers passed in this class are 1 while page 1 is requested, 2 after a failure, 3 when
     * there is nothing to show and 4 when rows are shown. The click listener retries by loading
     * page 1.
     */
    private void showLoadState(int state) {
        LoadStateView.updateState(refreshLayout, loadStateView, state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadFirstPage();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This path covers a view that was created while the guard in onViewCreated was false.
        if (isVisibleToUser && viewCreated && !dataLoaded) {
            loadArguments();
            findViews();
            setupRecyclerView();
            checkPermissionThenLoad();
        }
    }

    /**
     * Delivered on the main thread. An event that arrives while no adapter exists is dropped, so
     * edit mode is not applied to an adapter built later.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FslpRecordEidtType eidtType) {
        if (adapter != null) {
            adapter.setEditMode(eidtType.isEidt);
        }
    }

    private void checkPermissionThenLoad() {
        // Page 1 loads 1000 ms after the sync has finished (on the main thread: the sync may end on a timer's).
        OrderRecordUploader.uploadRecords(getActivity(), new SyncCallback() {
            @Override
            public void onComplete() {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reloadFirstPage();
                    }
                }, 1000);
            }
        });
    }

    /**
     * One instance per request, remembering the page it asked for. Its own pageNo field shadows
     * the fragment's, so the next-page number computed here and in LoadMoreCallback is always this
     * callback's page + 1.
     */
    class RecordLoadCallback extends ListCallback<LorneToRecord> {
        final int page;
        private int pageNo;

        RecordLoadCallback(int page) {
            this.page = page;
        }

        /**
         * Any failed page, not only the first, shows the error state with its retry click and
         * reports edit status 2.
         */
        @Override
        public void onFailure() {
            pageNo = 0;
            sendRecordEditBroadcast();
            showLoadState(2);
        }

        @Override
        public void onEmpty() {
            sendRecordEditBroadcast();
            showLoadState(3);
        }

        @Override
        public void onSuccess(LorneToRecord record) {
            // records is replaced by this page's data before the check, so after an empty page it
            // holds that empty or null list.
            records = record.getData();
            if (records == null || records.size() == 0) {
                if (adapter != null) {
                    // An empty page after rows already exist ends paging: the footer shows no
                    // more, loading ends and the existing rows stay visible. With no rows at all
                    // the empty state is shown.
                    if (adapter.getItems().size() > 0) {
                        adapter.showNoMore();
                        adapter.setLoading(false);
                        showLoadState(4);
                    } else {
                        sendRecordEditBroadcast();
                        showLoadState(3);
                    }
                } else {
                    sendRecordEditBroadcast();
                    showLoadState(3);
                }
                refreshLayout.setRefreshing(false);
                return;
            }
            showLoadState(4);
            // With an existing adapter the new rows are passed through setItems; with none, the
            // adapter is built from them just below.
            if (adapter != null) {
                if (adapter.getItems() != null) {
                    adapter.setItems(records);
                }
            }
            if (adapter == null) {
                adapter = new LorneToRecordAdapter(getActivity(), records, new LoadMoreCallback());
                if (adapter != null) {
                    recyclerView.setAdapter(adapter);
                }
            } else {
                if(records.size() == 0){
                    adapter.showNoMore();
                    return;
                }
                // While the adapter is still loading, nothing new is queued, and the method
                // returns before the action listener is set again.
                if (adapter.isLoading()) {
                    return;
                }
                // Example: a success for page 1 with an idle adapter sets pageNo to 2, marks the
                // adapter loading and, 2000 ms later, handler calls loadPage(2).
                pageNo = page;
                adapter.setLoading(true);
                pageNo = pageNo + 1;
                handler.sendEmptyMessageDelayed(pageNo, 2000);
            }
            // Each success that reaches here installs a new ItemRemoveListener tied to this
            // callback.
            adapter.setRecordActionListener(new ItemRemoveListener());
        }

        /**
         * Passed to the adapter when it is built, so page belongs to the callback that built it.
         * With an adapter built from page 1, each call asks for page 2, 2000 ms later through
         * handler.
         */
        class LoadMoreCallback implements LorneToRecordAdapter.RefreshListener {

            @Override
            public void onRefresh() {
                if (adapter.isLoading()) {
                    return;
                }
                pageNo = page;
                adapter.setLoading(true);
                pageNo = pageNo + 1;
                handler.sendEmptyMessageDelayed(pageNo, 2000);
            }
        }

        /**
         * Each delete gets its own RemoveItemCallback holding the row position at the moment of
         * the request.
         */
        class ItemRemoveListener implements LorneToRecordAdapter.RecordActionListener {

            @Override
            public void onDelete(int position, int recordId) {
                // The row is removed locally only after the server call reports back through onSuccess.
                FengShuiApi.deleteHouseTypeRecord(
                        recordId,
                        new RemoveItemCallback(position)
                );
            }

            class RemoveItemCallback extends StringCallback {
                final int position;

                RemoveItemCallback(int position) {
                    this.position = position;
                }

                @Override
                public void onSuccess(Response<String> response) {
                    // A negative position is ignored. Example: with five rows, deleting position 2
                    // leaves four, and rows 2 and 3 are rebound through notifyItemRangeChanged(2,
                    // 2). Deleting the last row, position 4, leaves a size of 4, so that call is
                    // skipped.
                    if (position >= 0) {
                        adapter.getItems().remove(position);
                        adapter.notifyItemRemoved(position);
                        adapter.refreshFooter();
                        // refresh the items that moved up after the removed one
                        if (position != adapter.getItems().size()) {
                            adapter.notifyItemRangeChanged(position, adapter.getItems().size() - position);
                        }
                    }
                }

                /**
                 * Only delegates to StringCallback, so the row stays in the list when the server
                 * reports an error.
                 */
                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                }
            }
        }
    }

    /**
     * Registered in onAttach for the syncorder action. When an adapter exists it installs a new
     * AnalysisHelper and rebinds every row; before the first page it does nothing.
     */
    private class SyncOrderReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (adapter != null) {
                AnalysisHelper analyzer = new AnalysisHelper(getActivity());
                adapter.setAnalyzer(analyzer);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
