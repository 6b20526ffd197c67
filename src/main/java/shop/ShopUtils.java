/*
 * Joins the app's label and the product with a hyphen, e.g. "App" and "Year" give "App-Year".
 */
package shop;

import android.content.Context;

/** The name a purchase carries on the pay page: the app's name and the product. */
public class ShopUtils {

    public static String getShopName(Context context, String product) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()) + "-" + product;
    }
}
