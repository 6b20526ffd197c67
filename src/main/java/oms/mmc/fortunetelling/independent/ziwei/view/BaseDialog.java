/*
 * Gives dialogs the style resource dialog. initWindow copies the window's layout attributes, sets
 * their width to the display's pixel width and writes them back, so height and gravity keep their
 * values.
 */
package oms.mmc.fortunetelling.independent.ziwei.view;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;

/**
 * Base of the plugin's dialogs: its dialog style, window as wide as the screen.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context, R.style.dialog);
    }

    public void initWindow() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = getContext().getResources().getDisplayMetrics().widthPixels;
        getWindow().setAttributes(params);
    }
}
