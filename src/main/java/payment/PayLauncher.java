/*
 * Starts the pay page for one product and remembers what that launch was for. launch records the
 * content, module and product in static fields before starting PayActivity for
 * PayParams.REQUEST_CODE. The getters therefore describe the most recent launch until the next one
 * overwrites them. The result returns to the caller's activity, where
 * DateUtils.handleActivityResult can read it. reportOrder separately keeps paid orders in shared
 * preferences.
 */
package payment;

import android.app.Activity;

import com.talvavan.pay.model.PayParams;

import java.util.Collections;

import app.plugin.PluginManager;
import oms.mmc.pay.MMCPayController;

/** Opens the pay page (request 567) for one product of a pay module, with what it is for as "data". */
public class PayLauncher {
    /**
     * Static, so one launch's values are shared by all callers and replaced by the next launch.
     */
    private static MMCPayController.ServiceContent lastServiceContent;
    private static String lastServerId;
    private static String lastProductId;

    /** What the last launch paid for, for a result that comes back without its "data". */
    public static MMCPayController.ServiceContent getLastServiceContent() {
        return lastServiceContent;
    }

    /** The pay module of the last launch. */
    public static String getLastServerId() {
        return lastServerId;
    }

    /** The product of the last launch in this pay module, or null. */
    public static String getProductId(String serverId) {
        // Answers only for the module of the last launch; any other module, or null, gives null.
        return serverId != null && serverId.equals(lastServerId) ? lastProductId : null;
    }

    /** Keeps a paid order of a pay module with what it paid for, by order id. */
    public void reportOrder(String orderId, String serverId, MMCPayController.ServiceContent content, String appKey, String productId) {
        android.app.Application app = PluginManager.getInstance().getApplication();
        // Without an application or an order id nothing is stored.
        if (app == null || orderId == null) return;
        // One preferences file per app key; each order id maps to "serverId|productId", so order
        // 42 in module m for product p stores "m|p". A repeated order id overwrites the earlier
        // value.
        app.getSharedPreferences("paid_orders_" + appKey, android.content.Context.MODE_PRIVATE).edit()
                .putString(orderId, serverId + "|" + productId).apply();
    }

    public static void launch(Activity activity, String module, MMCPayController.ServiceContent content, PayParams.Products products) {
        lastServiceContent = content;
        lastServerId = module;
        lastProductId = products == null ? null : products.getId();
        // The plugin config's title serves as the app id, or "" when there is no config.
        String appId = PluginManager.getInstance().getPluginConfig() == null ? "" : PluginManager.getInstance().getPluginConfig().getTitle();
        PayParams params = PayParams.genPayParams(activity, appId, module, null, Collections.singletonList(products));
        // The pay page is addressed by class name within the calling activity's package.
        android.content.Intent intent = new android.content.Intent().setClassName(activity, "com.talvavan.pay.PayActivity");
        intent.putExtra(PayParams.KEY_PARAMS, params);
        intent.putExtra("data", content);
        activity.startActivityForResult(intent, PayParams.REQUEST_CODE);
    }
}
