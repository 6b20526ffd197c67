/*
 * Base activity that asks for a top bar and no bottom bar, restyles the bar, and routes taps on
 * the top left and right buttons to onTopLeftClick and onTopRightClick. Back presses go through
 * onTopLeftClick with a null view, so subclass overrides must accept null. By default the left
 * action finishes the activity.
 */
package com.velviria.lorneto.pass.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velviria.lorneto.R;

import oms.mmc.widget.MMCTopBarView;

/**
 * 独占顶部的基类，有标题栏
 */
public class FslpBaseTitleActivity extends FslpBaseActivity {
    /**
     * Routes by view id and ignores any id other than the left button, left layout or right
     * button. That includes the right button's parent unless it carries one of these ids.
     */
    private View.OnClickListener topClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.oms_mmc_top_left_btn || v.getId() == R.id.oms_mmc_top_left_layout) {
                onTopLeftClick(v);
            } else if (v.getId() == R.id.oms_mmc_top_right_btn) {
                onTopRightClick(v);
            }
        }
    };

    protected void onTopLeftClick(View v) {
        finish();
    }

    protected void onTopRightClick(View v) {

    }

    @Override
    public void onBackPressed() {
        onTopLeftClick(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both requests are made before super.onCreate, so they are already set when the base
        // class's onCreate runs.
        requestTopView(true);
        requestBottomView(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setupTopBarView(MMCTopBarView topBarView) {
        super.setupTopBarView(topBarView);
        topBarView.getLeftButton().setBackgroundResource(com.velviria.lorneto.lib_base.R.drawable.fslp_top_back2);
        topBarView.getLeftButton().setText("");
        topBarView.getRightButton().setText("");
        // While the back art is a placeholder, its word stands beside it; a tap on the word reaches the left layout.
        TextView backWord = new TextView(this);
        backWord.setText(R.string.oms_mmc_top_back);
        // Links the label to the left button for accessibility services.
        backWord.setLabelFor(R.id.oms_mmc_top_left_btn);
        backWord.setGravity(Gravity.CENTER_VERTICAL);
        ((ViewGroup) topBarView.getLeftButton().getParent()).addView(backWord, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        topBarView.getTopTextView().setTextColor(getResources().getColor(R.color.fslp_top_button_text));
        topBarView.getRightButton().setTextColor(getResources().getColor(R.color.fslp_top_button_text));
    }

    @Override
    protected void setupTopLeftBottom(Button btn) {
        // Both the button and its parent get the listener, so a tap on the parent is handled too
        // when its id is the left layout id.
        btn.setOnClickListener(topClickListener);
        ((View) btn.getParent()).setOnClickListener(topClickListener);
    }

    @Override
    protected void setupTopRightBottom(Button btn) {
        btn.setOnClickListener(topClickListener);
        ((View) btn.getParent()).setOnClickListener(topClickListener);
    }
}
