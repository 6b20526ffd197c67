/*
 * An XPopup centre popup that puts today's date in its label. Its go button closes the popup and
 * opens HuangliActivity; its close button only closes it.
 */
package com.velviria.lorneto.pass.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.velviria.huangli.activity.HuangliActivity;
import com.velviria.lorneto.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The almanac popup of the start-up chain: today's date and a button that opens the almanac. */
public class FslpHuangLiAlertDialog extends CenterPopupView {

    public FslpHuangLiAlertDialog(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_fslp_huangli_alert;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView date = findViewById(R.id.s2_huangli_alert_date);
        // Formatted once, when the popup is created, in yyyy-MM-dd with the device locale; a popup
        // left open past midnight keeps the old date.
        date.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));
        findViewById(R.id.s2_huangli_alert_go).setOnClickListener(v -> {
            // Dismissed first; HuangliActivity is then started from the popup's context.
            dismiss();
            getContext().startActivity(new Intent(getContext(), HuangliActivity.class));
        });
        // Closes without opening anything.
        findViewById(R.id.s2_huangli_alert_close).setOnClickListener(v -> dismiss());
    }
}
