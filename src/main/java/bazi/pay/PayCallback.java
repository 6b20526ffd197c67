package bazi.pay;

/**
 * 相关支付方法回调接口。
 *
 **/
public interface PayCallback {

    /**
     * 回调-支付成功
     */
    void onSuccess(String serverId);

    /**
     * 回调-支付失败
     */
    void onFailure();

}
