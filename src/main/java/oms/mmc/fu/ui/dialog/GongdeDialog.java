/*
 * Shows a dialog in which two RadioGroups act as a single choice of a gongde value, plus commit
 * and close buttons. The constructor calls initViews, which sets the content, sizes the window and
 * wires the listeners. onCheckedChanged clears the opposite group, so at most one button is
 * checked across both groups. The listener must be set through setListener before a click does
 * anything.
 */
package oms.mmc.fu.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import oms.mmc.R;

public class GongdeDialog extends Dialog implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private RadioGroup topGroup;
    private RadioGroup bottomGroup;
    private OnGongdeSelectListener listener;
    private View commitButton;
    private View closeButton;
    
    /**
     * The window gets full screen width and screen height minus 180 raw pixels, and sits 20 pixels
     * down. For example, a 1920 px tall screen gives a 1740 px window.
     */
    private void adjustWindowSize() {
        Resources r = getContext().getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = height - 180;
        params.width = width;
        params.y = 20;
        window.setAttributes(params);
    }

    private void initViews() {
        setContentView(oms.mmc.fu.R.layout.fy_layout_huafu_gongde);
        adjustWindowSize();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        
        commitButton = findViewById(oms.mmc.fu.R.id.fy_huafu_gongde_commit);
        commitButton.setOnClickListener(this);
        
        closeButton = findViewById(oms.mmc.fu.R.id.fy_huafu_gongde_close);
        closeButton.setOnClickListener(this);
        topGroup = (RadioGroup) findViewById(oms.mmc.fu.R.id.fy_huafu_gongde_top);
        bottomGroup = (RadioGroup) findViewById(oms.mmc.fu.R.id.fy_huafu_gongde_bottom);
        topGroup.setOnCheckedChangeListener(this);
        bottomGroup.setOnCheckedChangeListener(this);
    }
    
    public void setListener(OnGongdeSelectListener listener) {
        this.listener = listener;
    }

    public GongdeDialog(Context context) {
        this(context, R.style.OMSMMCTRANSLUCENTDialog);
    }

    /**
     * initViews runs in the constructor, so the views exist before setListener is called. The
     * listener stays null until then.
     */
    public GongdeDialog(Context context, int theme) {
        super(context, theme);
        initViews();
    }

    public static interface OnGongdeSelectListener {
        void onSelected(int gongde);
    	void onClose();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 确保同时只有一个被选中
        if (group == topGroup) {
            // The listener is detached first because clearCheck notifies it. Otherwise clearing
            // this group would call back and clear the group that was just checked.
            bottomGroup.setOnCheckedChangeListener(null);
            bottomGroup.clearCheck();
            bottomGroup.setOnCheckedChangeListener(this);
        } else if (group == bottomGroup) {
            topGroup.setOnCheckedChangeListener(null);
            topGroup.clearCheck();
            topGroup.setOnCheckedChangeListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == commitButton) {
            // The top group is checked first; -1 means it has no selection. If neither group has
            // one, findViewById(-1) returns null and the dialog stays open.
            int id = topGroup.getCheckedRadioButtonId();
            if (id == -1) {
                id = bottomGroup.getCheckedRadioButtonId();
            }
            RadioButton rb = (RadioButton) findViewById(id);
            // Without a listener, commit does nothing and the dialog stays open. Close behaves the
            // same way, and since the dialog is not cancelable it cannot be dismissed.
            if (listener == null || rb == null) {
                return;
            }
            // The button text must be a plain integer such as "10", which gives 10; any other text
            // throws NumberFormatException.
            int g = Integer.parseInt(rb.getText().toString());
            listener.onSelected(g);
        } else if (v == closeButton) {
            if (listener == null) return;
            listener.onClose();
        } else {
            return;
        }
        // Reached only after the listener has been notified of either commit or close.
        dismiss();
    }
}
