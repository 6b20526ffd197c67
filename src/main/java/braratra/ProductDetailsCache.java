/*
 * A process-wide map from product id to ProductDetails. Both methods synchronize on the one
 * instance, so calls from different threads do not interleave. put replaces any earlier entry with
 * the same id, and get returns null for an id never stored.
 */
package braratra;

import com.android.billingclient.api.ProductDetails;

import java.util.HashMap;
import java.util.Map;

/** Product details already queried from Play, by product id. */
public class ProductDetailsCache {
    private static final ProductDetailsCache INSTANCE = new ProductDetailsCache();
    private final Map<String, ProductDetails> cache = new HashMap<>();

    public static ProductDetailsCache getInstance() {
        return INSTANCE;
    }

    public synchronized ProductDetails get(String productId) {
        return cache.get(productId);
    }

    public synchronized void put(ProductDetails details) {
        cache.put(details.getProductId(), details);
    }
}
