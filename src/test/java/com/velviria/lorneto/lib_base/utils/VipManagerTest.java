/*
 * Checks that VipManager's subscription check reports false when the server does not confirm a
 * flag set locally. It must then clear both that flag and the overall VIP state.
 */
package com.velviria.lorneto.lib_base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import kotlin.Unit;

/** The subscription check asks the API server (here the stand-in, which sells nothing) and clears a flag it does not confirm. */
@RunWith(RobolectricTestRunner.class)
public class VipManagerTest {

    @Test
    public void unconfirmedSubscriptionIsCleared() throws Exception {
        VipManager.setFslpGmVip(true);
        // A one-element array lets the lambda store its result; null means the callback has not
        // run yet.
        Boolean[] active = new Boolean[1];
        VipManager.INSTANCE.checkFslpGmVip(a -> {
            active[0] = a;
            return Unit.INSTANCE;
        });
        // Waits up to 500 rounds of 10 ms, idling the main looper so a result posted there is
        // delivered.
        for (int i = 0; i < 500 && active[0] == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Boolean.FALSE, active[0]);
        assertFalse(VipManager.isFslpGmVip());
        assertFalse(VipManager.isAnyVip());
    }
}
