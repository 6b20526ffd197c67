/*
 * Receives the outcome of a LorneToPayManager payment. onOrderResult has an empty default, so
 * implementers override it only when they handle orders already held on the server.
 */
package pay;

/** Outcome of a LorneToPayManager payment. */
public interface PayResultCallback {
    void onFail();

    /** orderTag: the product key paid; name and price: what the pay page sold. */
    void onSuccess(String orderTag, String orderId, String name, int price);

    /** An order that the pay server already holds for this product (shopCode, orderId). */
    default void onOrderResult(String shopCode, String orderId) {
    }
}
