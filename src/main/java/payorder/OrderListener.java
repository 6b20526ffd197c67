/*
 * Callbacks an amulet order flow sends to its screen, from the payment outcome to messages and a
 * reset.
 */
package payorder;

/** What OrderManager tells the screen about an amulet order. */
public interface OrderListener {
    /** id is the numeric PayType value of the paid order, as a string. */
    void onPaySucceeded(String id);

    void onCancelOrder(String id);

    void onPayMessage(String tag, String msg);

    void onPayReset();
}
