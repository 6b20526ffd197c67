/*
 * Receives the message explaining why a payment could not start or did not finish.
 */
package payment;

/** Told why a pay could not be started or finished. */
public interface PayErrorCallback {
    void onError(String message);
}
