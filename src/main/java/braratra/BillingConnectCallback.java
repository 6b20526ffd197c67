/*
 * One method for each way a connection attempt can end.
 */
package braratra;

/** Runs once the billing client has connected (or failed to). */
public interface BillingConnectCallback {
    void onConnected();

    void onConnectFailed();
}
