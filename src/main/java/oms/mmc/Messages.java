/*
 * A user-facing Chinese message saying the pay service is not ready yet.
 */
package oms.mmc;

/** Texts the pay helpers show. */
public class Messages {
    public static final String SETUP_NOT_DONE = "支付服务尚未就绪，请稍后再试";
}
