/*
 * Receives the four possible ends of one pay-SDK payment, one method for each.
 */
package payment;

/** Result of one pay-SDK payment (Alipay, WeChat, wap). */
public interface ApiSource {
    void onSuccess();

    void onFail();

    void onCancel();

    void onError(String errorInfo);
}
