package payment;

import android.app.Activity;

import com.talvavan.pay.model.PayParams;

import java.util.Collections;

import app.plugin.PluginManager;
import oms.mmc.pay.MMCPayController;

/** Opens the pay page (request 567) for one product of a pay module, with what it is for as "data". */
public class PayLauncher {

    public static void launch(Activity activity, String module, MMCPayController.ServiceContent content, PayParams.Products products) {
        String appId = PluginManager.getInstance().getPluginConfig() == null ? "" : PluginManager.getInstance().getPluginConfig().getTitle();
        PayParams params = PayParams.genPayParams(activity, appId, module, null, Collections.singletonList(products));
        android.content.Intent intent = new android.content.Intent().setClassName(activity, "com.talvavan.pay.PayActivity");
        intent.putExtra(PayParams.KEY_PARAMS, params);
        intent.putExtra("data", content);
        activity.startActivityForResult(intent, PayParams.REQUEST_CODE);
    }
}
