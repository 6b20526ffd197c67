/*
 * Reuses LampDetailActivity's whole flow, overriding only the request key, the id extra and the
 * model the introduce view gets.
 */
package com.talvavan.mingdeng.activity;

import com.talvavan.mingdeng.model.GroupLampDetailData;

/** One lamp pack ("groupPackId" extra): the lamp detail screen with the pack's detail. */
public class GroupLampDetailActivity extends LampDetailActivity {
    @Override
    protected String detailKey() {
        return "pack_id";
    }

    @Override
    protected String detailId() {
        return getIntent().getStringExtra("groupPackId");
    }

    @Override
    protected void bindIntroduce(String detail) {
        // Parses the same detail JSON as GroupLampDetailData instead of LampDetailData.
        introduceView.setupGroupLampData(gson.fromJson(detail, GroupLampDetailData.class));
    }
}
