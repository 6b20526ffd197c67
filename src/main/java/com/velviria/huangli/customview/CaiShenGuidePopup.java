/*
 * Inflates the guide once in the constructor and shows it full-screen over a translucent black
 * backdrop on each show call. Every dismissal, whether by the button, an outside tap or the back
 * key, writes the box's current state. Unticking the box and closing the guide therefore writes
 * false again.
 */
package com.velviria.huangli.customview;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.velviria.huangli.R;

import app.util.FirstLaunchPrefs;

/**
 * The compass calibration guide over the caiwei compass. Its button closes it; a ticked
 * "don't show again" box is kept as "no_more" in the "luopan" prefs, which the compass page reads.
 */
public class CaiShenGuidePopup {
    private final Activity activity;
    private final PopupWindow popup;
    private final CheckBox noMore;

    public CaiShenGuidePopup(Activity activity) {
        this.activity = activity;
        View content = activity.getLayoutInflater().inflate(R.layout.alc_luopan_correct_layout, null);
        noMore = content.findViewById(R.id.alc_luopan_correct_chk);
        popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setBackgroundDrawable(new ColorDrawable(0x99000000));
        content.findViewById(R.id.alc_luopan_correct).setOnClickListener(v -> popup.dismiss());
        popup.setOnDismissListener(() -> FirstLaunchPrefs.getPrefs(activity, "luopan").edit()
                .putBoolean("no_more", noMore.isChecked()).apply());
    }

    /** Centred over parent's window; dismissOnOutside lets a tap beside the guide close it too. */
    public void show(View parent, boolean dismissOnOutside) {
        // The window of a finishing activity is going away, so the guide is not shown over it.
        if (activity.isFinishing()) {
            return;
        }
        // Outside touches and focus follow the same flag; when it is false, only the button closes
        // the guide.
        popup.setOutsideTouchable(dismissOnOutside);
        popup.setFocusable(dismissOnOutside);
        popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }
}
