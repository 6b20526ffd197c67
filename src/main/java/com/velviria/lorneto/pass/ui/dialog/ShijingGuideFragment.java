/*
 * Shows a centered guide dialog for the shijing feature with one Next-style button that works as a
 * two-step flow. Opening the dialog writes hasOpenShijingGuide to the "Config" preferences. The
 * first tap swaps in the guide image and subtitle and relabels the button as confirm. A tap on the
 * confirm label dismisses the dialog and writes openShiJingGuide. onCreateView must run
 * initPageData, initViews and then bindNextButton in that order, because the listener reads the
 * lists, views and prefs those steps set.
 */
package com.velviria.lorneto.pass.ui.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.velviria.lorneto.R;
import com.velviria.lorneto.lib_base.utils.DensityUtils;
import com.velviria.lorneto.pass.view.ResizableImageView;

import java.util.ArrayList;
import java.util.List;

public class ShijingGuideFragment extends DialogFragment {
    private Button nextButton;
    private List<Integer> guideImageIds = new ArrayList<>();
    private List<String> guideSubtitles = new ArrayList<>();
    private ResizableImageView guideImage;
    private TextView subtitleText;
    private SharedPreferences prefs;

    /**
     * Appends one page on each call, so the lists grow if the view is recreated. The click handler
     * only ever reads index 0.
     */
    private void initPageData() {
        guideImageIds.add(R.drawable.shijing_guide_two);
        guideSubtitles.add(getResources().getString(R.string.shijing_guide_tip_2));
    }

    private void bindNextButton() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The step is decided by comparing the button's current label with the confirm
                // string. The button's layout label must therefore differ from that string, or the
                // first tap dismisses at once.
                if (nextButton.getText().toString().equals(getResources().getString(R.string.shijing_guide_confirm))) {
                    ShijingGuideFragment.this.dismiss();
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("openShiJingGuide", true);
                    editor.apply();
                } else {
                    // Glide loads the drawable resource into the resizable image view, and the
                    // button is relabeled so the next tap takes the dismiss branch.
                    Glide.with(requireContext())
                            .load(guideImageIds.get(0))
                            .into(guideImage);
                    subtitleText.setText(guideSubtitles.get(0));
                    nextButton.setText(R.string.shijing_guide_confirm);
                }
            }
        });
    }

    private void initViews(View view) {
        nextButton = view.findViewById(R.id.next);
        guideImage = view.findViewById(R.id.guideImg);
        subtitleText = view.findViewById(R.id.guideSubtitle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The "opened" flag is written as soon as the view is created, before the user taps
        // anything. openShiJingGuide is written only on confirm.
        SharedPreferences sp = requireActivity().getSharedPreferences("Config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("hasOpenShijingGuide", true);
        editor.apply();

        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.dialog_shijing_guide, container, false);
        Window window = getDialog().getWindow();
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(oms.mmc.R.color.oms_mmc_transparent);
        // 48dp of side padding on the decor view, together with WRAP_CONTENT width, keeps the
        // dialog away from the screen edges.
        window.getDecorView().setPadding(DensityUtils.dpToPx(requireContext(), 48), 0, DensityUtils.dpToPx(requireContext(), 48), 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // The height is fixed at 340dp converted to pixels for this device, whatever the content.
        lp.height = DensityUtils.dpToPx(requireContext(), 340);
        window.setAttributes(lp);

        prefs = requireActivity().getSharedPreferences("Config", Context.MODE_PRIVATE);
        // These calls run in dependency order: page data and view lookups must exist before
        // bindNextButton attaches the listener that uses them.
        initPageData();
        initViews(view);
        bindNextButton();
        return view;
    }
}
