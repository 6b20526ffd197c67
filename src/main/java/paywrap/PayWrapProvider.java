/*
 * One static slot: null until a page is registered, with each registration replacing the last.
 */
package paywrap;

/** Holds the pay page registered at start (PageRouter.openPage). */
public class PayWrapProvider {
    private static PayWrap payWrap;

    public static PayWrap getPayWrap() {
        return payWrap;
    }

    public static void setPayWrap(PayWrap wrap) {
        payWrap = wrap;
    }
}
