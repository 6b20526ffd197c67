/*
 * Implemented by an activity to receive PayHelper's unlock and dismiss notices.
 */
package oms.mmc.fortunetelling.independent.ziwei.pay;

/** What a ziwei screen hears back from a purchase it started. */
public interface PayCallback {
    void onUnlocked(String action);

    void onPayDismiss();
}
