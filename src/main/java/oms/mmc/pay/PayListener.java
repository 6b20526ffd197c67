/*
 * A single-method interface, so Java and Kotlin lambdas can implement it.
 */
package oms.mmc.pay;

/** Told when a purchase (or one already owned) goes through; payKey is the product's pay key. */
public interface PayListener {
    void onSuccess(String payKey);
}
