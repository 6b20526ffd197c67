/*
 * Checks NetworkObserver with the application's connectivity monitor, driving the single
 * NetworkCallback it registered directly through Robolectric's ConnectivityManager shadow. Each
 * change first sets the active network info and then fires onLost or onAvailable. The listener
 * receives a NetworkState and a connected flag. Registrations are keyed by owner: a later observer
 * for the same owner replaces the earlier one, and an owner that is a destroyed activity hears
 * nothing. The manifest declaration of PushActivity is checked as well.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.activity.ComponentActivity;

import oms.mmc.network.bean.NetworkState;
import oms.mmc.push.PushActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/** The monitor the application starts tells each owner's observer about network loss and return. */
@RunWith(RobolectricTestRunner.class)
public class NetworkObserverTest {

    @Test
    public void observerHearsLossAndWifiAndALaterObserveReplacesIt() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        List<String> heard = new ArrayList<>();
        List<String> replaced = new ArrayList<>();
        Object owner = new Object();
        // Both observers share one owner object. The listener list that stays empty shows the
        // second observe call replaced the first.
        new NetworkObserver(owner).observe((state, connected) -> replaced.add(state + "/" + connected));
        new NetworkObserver(owner).observe((state, connected) -> heard.add(state + "/" + connected));

        // One callback serves every observer, so firing it directly reaches whichever listener the
        // owner holds.
        ConnectivityManager.NetworkCallback callback = shadowOf(cm).getNetworkCallbacks().iterator().next();
        // With no active network info, onLost is reported as NONE/false.
        shadowOf(cm).setActiveNetworkInfo(null);
        callback.onLost(cm.getActiveNetwork());
        // Connected Wi-Fi info set before onAvailable is reported as WIFI/true.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        callback.onAvailable(cm.getActiveNetwork());

        assertEquals(List.of(NetworkState.NONE + "/false", NetworkState.WIFI + "/true"), heard);
        assertEquals(List.of(), replaced);
    }

    @Test
    public void aDestroyedScreenHearsNoMore() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        List<String> heard = new ArrayList<>();
        ActivityController<ComponentActivity> screen = Robolectric.buildActivity(ComponentActivity.class).setup();
        new NetworkObserver(screen.get()).observe((state, connected) -> heard.add(state + "/" + connected));
        // Destroying the activity that owns the observer removes its listener before the loss is
        // fired.
        screen.destroy();

        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).getNetworkCallbacks().iterator().next().onLost(cm.getActiveNetwork());
        assertEquals(List.of(), heard);
    }

    @Test
    public void pushActivityIsDeclared() {
        Application app = RuntimeEnvironment.getApplication();
        // A non-null resolve proves the manifest declares PushActivity, and setup proves it starts
        // without throwing.
        assertNotNull(app.getPackageManager().resolveActivity(new Intent(app, PushActivity.class), 0));
        Robolectric.buildActivity(PushActivity.class).setup();
    }
}
