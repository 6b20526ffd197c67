/*
 * Implementers get the tapped lamp or group model; isClicked defaults to false, so unless it is
 * overridden no click is blocked.
 */
package app.lamp.callback;

import com.talvavan.mingdeng.model.GroupLampModel;
import com.talvavan.mingdeng.model.LampModel;

/** Clicks on a lamp or a lamp group; isClicked blocks repeated clicks. */
public interface LampCallback {
    void onLamp(LampModel model);

    void onGroupLamp(GroupLampModel model);

    default boolean isClicked() {
        return false;
    }
}
