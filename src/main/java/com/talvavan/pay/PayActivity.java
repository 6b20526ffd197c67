/*
 * Hosts a payment screen. It builds one of two payment fragments from the launching intent's
 * extras and passes activity results to it. Leaving is guarded by a confirmation dialog: back
 * presses open the dialog until the user confirms. Confirming sets result -1 (RESULT_OK) with
 * pay_status 4, logs the choice to two analytics calls and calls onBackPressed again to finish.
 */
package com.talvavan.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.fortune2.ActivityUtils;

import braratra.BraraTraFragment;

import oms.mmc.app.fragment.BaseFragment;
import oms.mmc.app.fragment.BaseFragmentActivity;
import oms.mmc.widget.MMCTopBarView;

import payment.PayTracker;

public class PayActivity extends BaseFragmentActivity {
    public static final int DEFAULT_CODE = 0;

    protected BaseFragment contentFragment;
    protected MMCTopBarView topBar;
    protected boolean exitConfirmed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_main_activity);
        topBar = (MMCTopBarView) findViewById(R.id.pay_top_bar);

        PayTracker.init(getActivity());

        initTopBar();

        // getExtras returns null when the intent carries no extras, so callers must always pass a
        // bundle here.
        Bundle bundle = getIntent().getExtras();

        // The same bundle becomes the fragment's arguments; the boolean flag picks
        // BraraTraFragment, and otherwise PayFragment is used.
        if (bundle.getBoolean("com_velviria_pay_is_google_pay")) {
            contentFragment = (BraraTraFragment) Fragment.instantiate(getActivity(), BraraTraFragment.class.getName(), bundle);
        } else {
            contentFragment = (PayFragment) Fragment.instantiate(getActivity(), PayFragment.class.getName(), bundle);
        }

        replaceFragmentNo(R.id.pay_container, contentFragment);
    }

    private void initTopBar() {
        topBar.getLeftButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The top bar's back button goes through onBackPressed, so it also gets the exit
                // dialog.
                onBackPressed();
            }

        });

        topBar.getTopTextView().setText(R.string.pay_activity_title);

        topBar.getRightButton().setVisibility(View.GONE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    protected void showExitDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setMessage(R.string.pay_user_cancel_tip);
        dialog.setPositiveListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onExitChoice(true);
                // The flag must be true before the onBackPressed below; otherwise that call would
                // open the dialog again instead of finishing.
                exitConfirmed = true;
                dialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("pay_status", 4);
                getActivity().setResult(-1, intent);
                onBackPressed();
            }
        });
        dialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onExitChoice(false);
                // Cancel keeps the flag false, so the next back press shows the dialog again.
                exitConfirmed = false;
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        if (exitConfirmed) {
            super.onBackPressed();
        } else {
            showExitDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are also passed explicitly to the content fragment.
        if (contentFragment != null) {
            contentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Only PayFragment is marked on restart; BraraTraFragment is not.
        if (contentFragment instanceof PayFragment) {
            ((PayFragment) contentFragment).markResumePending();
        }
    }

    private void onExitChoice(boolean doExit) {
        // The choice is logged as 确定 when leaving and 取消 when staying, under event V3_Pay_GoBack.
        String choice = doExit ? "确定" : "取消";
        ActivityUtils.onEvent(getActivity(), "V3_Pay_GoBack", choice);
        PayTracker.onEvent("V3_Pay_GoBack", choice);
    }
}
