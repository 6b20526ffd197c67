/*
 * Checks that CommonBroadcastReceiver, added as a lifecycle observer, hands only its own action's
 * extras to the callback. It must do so only while the page is between resume and destroy.
 */
package com.velviria.lorneto.lib_base.receiver;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** A page's receiver listens for its action from resume until destroy. */
@RunWith(RobolectricTestRunner.class)
public class CommonBroadcastReceiverTest {

    @Test
    public void callbackGetsItsActionWhileThePageLives() {
        ActivityController<AppCompatActivity> page = Robolectric.buildActivity(AppCompatActivity.class).create();
        List<String> got = new ArrayList<>();
        String action = "oms.mmc.fortunetelling.fate.baziyunshi.action.change.bazi";
        // The callback returns kotlin.Unit because Java sees it as a Kotlin function type. A null
        // extras bundle would be recorded as null.
        page.get().getLifecycle().addObserver(new CommonBroadcastReceiver(page.get(), action, extras -> {
            got.add(extras == null ? null : extras.getString("name"));
            return kotlin.Unit.INSTANCE;
        }));

        page.start().resume();
        page.get().sendBroadcast(new Intent(action).putExtra("name", "first").setPackage(page.get().getPackageName()));
        // A broadcast with a different action must not reach the callback.
        page.get().sendBroadcast(new Intent("other.action").setPackage(page.get().getPackageName()));
        ShadowLooper.idleMainLooper();
        page.pause().stop().destroy();
        // This broadcast is sent after destroy. The list must still hold only "first", so the
        // receiver must already be unregistered.
        page.get().sendBroadcast(new Intent(action).putExtra("name", "late").setPackage(page.get().getPackageName()));
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("first"), got);
    }
}
