/*
 * Keeps one pending order between submit and the pay result. submit stores the order and either
 * finishes it at once or starts the pay page. handleActivityResult, which must be fed the host's
 * activity results, then stores the order, cancels it or reports a failure. store loads every
 * bought copy from FuCache, changes them in memory and saves the whole list back. release cuts off
 * the listener and the pending order.
 */
package oms.mmc.fu.module.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.talvavan.pay.model.PayParams;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

import app.plugin.PluginManager;
import oms.mmc.fu.DaDePayActivity;
import oms.mmc.fu.module.bean.LingFu;
import oms.mmc.fu.utils.FuCache;
import oms.mmc.pay.MMCPayController;
import payorder.OrderListener;

/**
 * Runs amulet orders: a priced order opens the amulet pay entry (DaDePayActivity, request 567) in
 * the pay module of its PayType, with what it pays for as "data" and the module as "serverId"; a paid (or free, price 0) order is written into the bought copies (FuCache) and told to
 * the listener with its PayType value.
 */
public class OrderManager {
    private static final int REQUEST_PAY = 567;
    private static final String MODULE_QING = "fu_qing";
    private static final String MODULE_KAIGUANG = "fu_kaiguang";
    private static final String MODULE_JIACHI = "fu_jiachi";

    private Context context;
    private OrderListener listener;
    private PaymentParams pending;

    public OrderManager(Activity activity, OrderListener listener) {
        // Only the application context is kept, so the manager does not hold the activity; submit
        // takes the activity on each call.
        this.context = activity.getApplicationContext();
        this.listener = listener;
    }

    /** The PayType of a pay module (the server id of the order), QING when unknown. */
    public static PaymentParams.PayType getPayType(String serverId) {
        // Calling equals on the constant accepts null, so a null or unknown id gives QING.
        if (MODULE_KAIGUANG.equals(serverId)) return PaymentParams.PayType.KAIGUANG;
        if (MODULE_JIACHI.equals(serverId)) return PaymentParams.PayType.JIACHI;
        return PaymentParams.PayType.QING;
    }

    private static String module(PaymentParams.PayType type) {
        switch (type) {
            case KAIGUANG:
                return MODULE_KAIGUANG;
            case JIACHI:
                return MODULE_JIACHI;
            default:
                return MODULE_QING;
        }
    }

    public void submit(PaymentParams params, Activity activity) {
        if (params.fu == null || listener == null) {
            return;
        }
        // Set before branching, so the free path and the later pay result both use this order. A
        // new submit replaces an unfinished one.
        pending = params;
        // A price of 0 or less counts as free.
        if (params.price <= 0) {
            // A free order needs no pay page.
            paid();
            return;
        }
        try {
            JSONObject ext = new JSONObject();
            ext.put("fuType", params.fu.getType());
            ext.put("fuId", params.fu.getId());
            ext.put("fuPayId", params.id);
            ext.put("payType", params.type.getValue());
            if (params.prizeId != null) {
                ext.put("prizeId", params.prizeId);
                ext.put("freeType", params.freeType);
            }
            MMCPayController.ServiceContent content = new MMCPayController.ServiceContent(1, ext.toString());
            PayParams.Products products = new PayParams.Products();
            // Joins module, group and id with underscores: a KAIGUANG order for type 3, id 5 gives
            // fu_kaiguang_3_5.
            products.setId(module(params.type) + "_" + params.fu.getType() + "_" + params.fu.getId());
            JsonObject parameters = new JsonObject();
            parameters.addProperty("fuType", params.fu.getType());
            parameters.addProperty("fuId", String.valueOf(params.fu.getId()));
            parameters.addProperty("fuPayId", params.id);
            products.setParameters(parameters);
            // The plugin config's title stands as the app id; with no config, the app id is an
            // empty string.
            String appId = PluginManager.getInstance().getPluginConfig() == null ? "" : PluginManager.getInstance().getPluginConfig().getTitle();
            PayParams payParams = PayParams.genPayParams(activity, appId, module(params.type), null, Collections.singletonList(products));
            Intent intent = new Intent(activity, DaDePayActivity.class);
            intent.putExtra(PayParams.KEY_PARAMS, payParams);
            intent.putExtra("data", content);
            intent.putExtra("serverId", module(params.type));
            activity.startActivityForResult(intent, REQUEST_PAY);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onPayMessage("error", e.getMessage());
        }
    }

    /** The pay entry's result: pay_status 2 paid, 4 (or no result) cancelled, anything else failed. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PAY || pending == null || listener == null) {
            return;
        }
        int status = data == null ? -1 : data.getIntExtra("pay_status", -1);
        // Only success clears pending. After a cancel or a failure, the order stays pending for
        // the next result with this request code.
        if (resultCode == Activity.RESULT_OK && status == 2) {
            // The screen reports the success itself from the same result.
            store(pending);
            pending = null;
        } else if (status == 4 || resultCode == Activity.RESULT_CANCELED) {
            listener.onCancelOrder(pending.id);
            listener.onPayReset();
        } else {
            listener.onPayMessage("fail", data == null ? null : data.getStringExtra("pay_order_data"));
            listener.onPayReset();
        }
    }

    private void paid() {
        PaymentParams params = pending;
        pending = null;
        store(params);
        // The value is passed as text, so QING gives "1".
        listener.onPaySucceeded(String.valueOf(params.type.getValue()));
    }

    /** Writes the paid order into the bought copies. */
    private void store(PaymentParams params) {
        List<LingFu> bought = FuCache.getLingFus(context);
        long now = System.currentTimeMillis();
        if (params.type == PaymentParams.PayType.QING) {
            // Buying a kind adds a new copy keyed by the order id, so two purchases give two
            // copies.
            LingFu copy = new LingFu(params.fu.getType(), params.fu.getId(), params.fu.fuName);
            copy.fuId = params.id;
            copy.setQingfu(true);
            copy.setFree(params.fu.isFree());
            copy.firstBuyTime = now;
            copy.lastTime = now;
            bought.add(copy);
        } else {
            for (LingFu copy : bought) {
                // Every saved copy whose fuId equals the order id is updated. With a null id
                // nothing changes, though the list is still saved.
                if (params.id == null || !params.id.equals(copy.fuId)) continue;
                copy.lastTime = now;
                if (params.type == PaymentParams.PayType.KAIGUANG) {
                    copy.setKaiguang(true);
                    copy.firstKaiGuangTime = now;
                } else {
                    copy.setJiachi(true);
                    // An empowerment streak of n lasts n * 60 days from firstJiachiTime. At
                    // jiachiNumber 2, started 100 days ago, 100 is not over 120, so the count
                    // becomes 3; after 130 days it restarts at 1.
                    if (copy.jiachiNumber == 0 || now - copy.firstJiachiTime > copy.jiachiNumber * 60L * 24 * 60 * 60 * 1000) {
                        copy.firstJiachiTime = now;
                        copy.jiachiNumber = 1;
                    } else {
                        copy.jiachiNumber += 1;
                    }
                }
            }
        }
        FuCache.saveLingFus(context, bought);
    }

    public void release() {
        // With listener null, submit and handleActivityResult both return at once.
        listener = null;
        pending = null;
    }
}
