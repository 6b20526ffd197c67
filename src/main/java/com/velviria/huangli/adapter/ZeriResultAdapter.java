/*
 * BaseQuickAdapter calls convert for each row it binds; the adapter hands drawing and taps to the
 * shared ZeriPresenter and keeps no other state.
 */
package com.velviria.huangli.adapter;

import android.view.View;

import app.util.ZeriPresenter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velviria.huangli.bean.ResultData;

/**
 * The rows of a date list, filled by the presenter; a tap on a row goes to the presenter.
 */
public class ZeriResultAdapter extends BaseQuickAdapter<ResultData.Item, BaseViewHolder> {
    private final ZeriPresenter presenter;

    public ZeriResultAdapter(int layoutResId, ZeriPresenter presenter) {
        super(layoutResId);
        this.presenter = presenter;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ResultData.Item item) {
        presenter.bindRow(helper.itemView, item);
        // A new listener is set on every bind, so a recycled row view reports its current item,
        // not the one it showed before.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onItemClick(item);
            }
        });
    }
}
