/*
 * Shows a centered dialog describing one direction, taken from the arguments "fanwei" (its name)
 * and "xuanKongMsg" (an HTML message). onCreateView first sizes the window, then initViews fills
 * the title and message, then bindListeners wires the close button. Finally the name is matched
 * against the string array fangwei_desc to fill the description. The value "宅主卦" skips the match
 * and uses the array's last entry.
 */
package com.velviria.lorneto.pass.ui.dialog;

import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.velviria.lorneto.R;
import com.velviria.lorneto.lib_base.utils.DensityUtils;

public class DirectionDialogFragment extends DialogFragment implements View.OnClickListener {
    private ImageButton mCloseBtn;
    private TextView mXuankongMsg, mFanweiTitle, mFanweiContent;
    private String mFanwei;

    private void bindListeners() {
        mCloseBtn.setOnClickListener(this);
    }

    private void initViews(View view) {
        mCloseBtn = (ImageButton) view.findViewById(R.id.xuankong_dialog_close);
        mXuankongMsg = (TextView) view.findViewById(R.id.xuankong_msg);
        mFanweiTitle = (TextView) view.findViewById(R.id.xuankong_fanwei_title);
        mFanweiContent = (TextView) view.findViewById(R.id.xuankong_fanwei_content);
        mFanweiTitle.setText(getArguments().getString("fanwei"));
        String msg = getArguments().getString("xuanKongMsg");
        // Without a message the text view keeps its layout text; the title above is already set by
        // this point.
        if (msg == null) {
            return;
        }
        mXuankongMsg.setText(Html.fromHtml(msg));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.dialog_xuankong, container, false);

        Window window = getDialog().getWindow();

        window.setBackgroundDrawableResource(oms.mmc.R.color.oms_mmc_transparent);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The 23dp side padding on the decor view, together with MATCH_PARENT width, leaves a
        // margin at each screen edge, while the height is fixed at 450dp.
        window.getDecorView().setPadding(DensityUtils.dp2px(getContext(), 23), 0, DensityUtils.dp2px(getContext(), 23), 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = DensityUtils.dp2px(getContext(), 450);
        window.setAttributes(params);

        initViews(view);
        bindListeners();

        String[] fw = getResources().getStringArray(R.array.fangwei_desc);
        mFanwei = getArguments().getString("fanwei");
        if (!mFanwei.equals("宅主卦")) {
            // The first entry that begins with the name wins and replaces mFanwei with the full
            // entry; for example a name "X" picks an entry "X: ...". If nothing matches, the
            // description stays as laid out.
            for (int i = 0; i < fw.length; i++) {
                String str = fw[i];
                if (str.startsWith(mFanwei)) {
                    mFanwei = fw[i];
                    // Four HTML non-breaking spaces indent the first line of the description.
                    mFanweiContent.setText(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;" + mFanwei));

                    break;
                }
            }
        } else {
            mFanweiTitle.setText(mFanwei);
            // Here the last array entry serves as the description, so the array must not be empty.
            mFanweiContent.setText(fw[fw.length - 1]);
        }

        return view;
    }


    @Override
    public void onClick(View v) {
        if (v == mCloseBtn) {
            dismiss();

        }
    }
}
