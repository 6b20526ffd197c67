/*
 * No-op LampCallback; subclasses override only onLamp or onGroupLamp, whichever result they
 * handle.
 */
package app.lamp;

import com.talvavan.mingdeng.model.GroupLampModel;
import com.talvavan.mingdeng.model.LampModel;

import app.lamp.callback.LampCallback;

/**
 * 点灯回调的空实现
 */
public class LampModelCallback implements LampCallback {

    @Override
    public void onLamp(LampModel model) {

    }

    @Override
    public void onGroupLamp(GroupLampModel model) {

    }
}
