/*
 * Returns EventBus's default instance, the same bus that direct EventBus.getDefault() callers use.
 */
package com.velviria.lorneto.pass.config;

import org.greenrobot.eventbus.EventBus;

/** The app's event bus. */
public class MMCEventBus {

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }
}
