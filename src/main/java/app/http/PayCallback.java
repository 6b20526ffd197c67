package app.http;

/**
 * A page that submits a picked order (LorneToOrderHelper) and is told of the outcome through the
 * order-sync broadcast; it needs no callback method of its own.
 */
public interface PayCallback {
}
