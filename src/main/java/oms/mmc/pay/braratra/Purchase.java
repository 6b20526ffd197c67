/*
 * An immutable record built by IabHelper from a purchased item. token is package-visible so
 * IabHelper can consume with it, while other code sees only sku and pay key. sku may be null.
 */
package oms.mmc.pay.braratra;

/** An owned product: its id, the pay key given when it was bought, and the token that consumes it. */
public class Purchase {
    private final String sku;
    private final String developerPayload;
    final String token;

    public Purchase(String sku, String developerPayload, String token) {
        this.sku = sku;
        this.developerPayload = developerPayload;
        this.token = token;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
