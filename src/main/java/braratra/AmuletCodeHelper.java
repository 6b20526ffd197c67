package braratra;

/** Runs once the billing client has connected (or failed to). */
public interface AmuletCodeHelper {
    void onConnected();

    void onConnectFailed();
}
