package pay;

/**
 * orderData comes from the "pay_order_data" extra; productId may be an empty string.
 */
public interface PayCallback {
    /**
     * 支付成功
     * @param orderData 支付成功后返回的订单信息
     */
    void onSuccess(String orderData,String productId);

    /**
     * 支付失败
     */
    void onFailure();
}
