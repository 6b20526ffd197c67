/*
 * Builds a plain AlertDialog list from the fslp_shijing_fangwei_1 labels and turns the tapped
 * index into a direction name through DIRECTIONS. The listener receives that name together with
 * the "type" argument and a false auto flag.
 */
package com.velviria.lorneto.pass.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.velviria.lorneto.R;

/**
 * Asks in which direction a locked room lies (arguments: "type" the room's tab, "fangwei" the
 * house's facing, "name" the room). The chosen direction (lower case, as LorneToDirection names it)
 * goes to the listener with the room's tab.
 */
public class FangweiDialog extends DialogFragment {
    /**
     * Index-aligned with the fslp_shijing_fangwei_1 items, from north going clockwise; the tapped
     * position picks the name, so the resource array must list the same eight directions in this
     * order.
     */
    private static final String[] DIRECTIONS = {"north", "northeast", "east", "southeast", "south", "southwest", "west", "northwest"};

    private OnResultListener resultListener;

    public interface OnResultListener {
        void onResult(String fangwei, int groupTo, boolean auto);
    }

    public void setResultListener(OnResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without arguments an empty Bundle is used, so the title is null and type reads 0.
        final Bundle args = getArguments() == null ? new Bundle() : getArguments();
        return new AlertDialog.Builder(requireContext())
                .setTitle(args.getString("name"))
                .setItems(R.array.fslp_shijing_fangwei_1, (dialog, which) -> {
                    if (resultListener != null) {
                        // auto is always false from this dialog; with no listener set, a tap only
                        // closes the list.
                        resultListener.onResult(DIRECTIONS[which], args.getInt("type"), false);
                    }
                })
                .create();
    }
}
