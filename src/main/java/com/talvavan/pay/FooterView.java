/*
 * A list footer holding four alternative sub-views: waiting, loading, failed and end. setLoadState
 * shows at most one of them for a numeric state code.
 */
package com.talvavan.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class FooterView extends RelativeLayout {
    private ViewGroup loadingView;
    private ViewGroup loadEndView;
    private ViewGroup loadWaitView;
    private ViewGroup loadFailView;


    /**
     * Every constructor calls this, so the four fields are filled before setLoadState can run.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.pay_footer_view, this);
        loadWaitView = (ViewGroup) findViewById(R.id.load_more_load_wait_view);
        loadingView = (ViewGroup) findViewById(R.id.load_more_loading_view);
        loadFailView = (ViewGroup) findViewById(R.id.load_more_load_fail_view);
        loadEndView = (ViewGroup) findViewById(R.id.load_more_load_end_view);
    }

    /**
     * The footer itself always becomes visible. Code 5 shows wait, 1 loading, 2 fail and 3 end.
     * Any other code, such as 0 or 4, leaves the footer visible with all four sub-views hidden.
     */
    public void setLoadState(int status) {
        setVisibility(View.VISIBLE);
        loadWaitView.setVisibility(status == 5 ? View.VISIBLE : View.GONE);
        loadingView.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        loadFailView.setVisibility(status == 2 ? View.VISIBLE : View.GONE);
        loadEndView.setVisibility(status == 3 ? View.VISIBLE : View.GONE);
    }

    public FooterView(Context context) {
        super(context);
        initViews();
    }

    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

}
