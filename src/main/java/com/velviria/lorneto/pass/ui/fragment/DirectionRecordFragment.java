/*
 * The list and LoadStateView sit stacked in one FrameLayout. load sets LoadStateView to code 1 and
 * asks FengShuiApi for the records. By outcome it then rebuilds the rows and sets code 4, sets
 * code 3 when there are no records, or sets code 2 with a retry click that runs load again. rows
 * is the adapter's own backing list, so the list updates by editing it and notifying.
 */
package com.velviria.lorneto.pass.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talvavan.pay.LoadStateView;
import com.velviria.lorneto.lib_base.bean.LorneToRecordModel;

import java.util.ArrayList;
import java.util.List;

import api.FengShuiApi;
import api.ListCallback;

/**
 * The records screen's first tab: the directions the user bought compass analyses for, one row
 * each (the record's note, the direction and its degrees), with loading, failed and empty states.
 */
public class DirectionRecordFragment extends Fragment {
    private ListView listView;
    private LoadStateView loadStateView;
    /**
     * Handed straight to the ArrayAdapter; it is edited only on success, then the adapter is
     * notified.
     */
    private final List<String> rows = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        listView = new ListView(inflater.getContext());
        // The adapter wraps rows itself rather than a copy.
        listView.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, rows));
        root.addView(listView);
        loadStateView = new LoadStateView(inflater.getContext(), null);
        root.addView(loadStateView);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every new view starts a fresh load, so coming back to the tab after its view was
        // destroyed fetches again.
        load();
    }

    private void load() {
        // Set before each request, including a retry.
        LoadStateView.updateState(listView, loadStateView, 1, null);
        FengShuiApi.fetchLorneToRecords(new ListCallback<List<LorneToRecordModel>>() {
            @Override
            public void onSuccess(List<LorneToRecordModel> data) {
                // Replies that come back after the view was destroyed are dropped, because
                // listView and loadStateView belong to that old view.
                if (getView() == null) return;
                // Cleared and refilled in place so the adapter, which holds this same list, sees
                // the new rows after notifyDataSetChanged.
                rows.clear();
                for (LorneToRecordModel record : data) {
                    LorneToRecordModel.ExtendInfoModel info = record.getExtendInfo();
                    // Without extend info the row is just the note; otherwise, for example, getFw
                    // "East" and getDeg 90 give "note  East 90°".
                    String where = info == null ? "" : "  " + info.getFw() + " " + info.getDeg() + "°";
                    rows.add(record.getNote() + where);
                }
                ((ArrayAdapter<?>) listView.getAdapter()).notifyDataSetChanged();
                LoadStateView.updateState(listView, loadStateView, 4, null);
            }

            @Override
            public void onEmpty() {
                if (getView() == null) return;
                // No rows are changed, so any earlier rows stay in the list behind the state view.
                LoadStateView.updateState(listView, loadStateView, 3, null);
            }

            @Override
            public void onError() {
                if (getView() == null) return;
                // The retry click calls load again, which first sets the state back to code 1.
                LoadStateView.updateState(listView, loadStateView, 2, v -> load());
            }
        });
    }
}
