/*
 * Binds one owner object so listeners can be registered with NetworkMonitor under it.
 */
package app.network;

import listener.StateListener;

public class NetworkObserver {
    private final Object owner;

    public NetworkObserver(Object owner) {
        this.owner = owner;
    }

    public void observe(StateListener observer) {
        NetworkMonitor.getInstance().addObserver(owner, observer);
    }

}
