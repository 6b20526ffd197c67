/*
 * The whole dialog is one TextView with 48 px padding on every side. A tap starts the system's
 * wireless settings screen and then dismisses the dialog.
 */
package oms.mmc.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.velviria.lorneto.R;

/** Tells the user there is no network; a tap opens the system's network settings. */
public class NoNetworkDialog extends Dialog {

    public NoNetworkDialog(Context context, int theme) {
        super(context, theme);
        TextView text = new TextView(context);
        text.setText(R.string.oms_mmc_no_network);
        text.setPadding(48, 48, 48, 48);
        text.setOnClickListener(v -> {
            context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            dismiss();
        });
        setContentView(text);
    }
}
