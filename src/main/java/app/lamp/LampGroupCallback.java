/*
 * No-op implementation of LampListCallback whose methods ignore their arguments, so callers can
 * subclass it and override only the list callback they need.
 */
package app.lamp;

import com.talvavan.mingdeng.model.GroupLampList;
import com.talvavan.mingdeng.model.LampModel;

import java.util.List;

import app.lamp.callback.LampListCallback;

/**
 * 点灯列表回调的空实现
 */
public class LampGroupCallback implements LampListCallback {

    @Override
    public void onLampLists(List<LampModel> lampModels, List<List<LampModel>> groupedLampModels) {

    }

    @Override
    public void onGroupLampLists(List<GroupLampList> groupLists) {

    }
}
