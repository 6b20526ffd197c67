/*
 * Callback that reports a NetworkState together with a connected flag.
 */
package listener;

import oms.mmc.network.bean.NetworkState;

public interface StateListener {
    void onStateChanged(NetworkState state, boolean connected);
}
