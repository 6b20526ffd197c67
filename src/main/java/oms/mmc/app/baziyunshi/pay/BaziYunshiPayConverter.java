/*
 * Provides the marriage-match cross-sell. It builds the page URL from ApiUrls.BASE_URL and opens
 * it in WebBrowserActivity. It builds the purchase params for the current contact through
 * BaziPayHelper and starts a Google payment with them. A null result from getPayParams passes
 * through startPay without effect.
 */
package oms.mmc.app.baziyunshi.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.talvavan.pay.model.PayParams;
import com.velviria.lorneto.lib_base.utils.PayUtils;
import com.velviria.lorneto.pass.ui.WebBrowserActivity;

import java.util.Collections;

import api.ApiUrls;
import bazi.pay.BaziPayHelper;
import bazi.pay.ContactOrderChecker;

/** The cross-sell links of the love pages: the marriage-match web page and its purchase. */
public class BaziYunshiPayConverter {

    public static String getHeHunPageUrl() {
        return ApiUrls.BASE_URL + "/bazi/hehun";
    }

    public static void launchPage(Activity activity, String url) {
        // A null or empty URL opens nothing.
        if (!TextUtils.isEmpty(url)) {
            WebBrowserActivity.goBrowser(activity, url, null, null);
        }
    }

    /** Params of the marriage-match purchase for the current person; null without a person. */
    public static PayParams getPayParams() {
        // No activity is passed. A null checker means there is no current person.
        ContactOrderChecker checker = BaziPayHelper.createOrderChecker(null, true);
        if (checker == null) return null;
        PayParams.Products products = new PayParams.Products();
        // The purchase always holds exactly this one product.
        products.setId("103080017");
        return BaziPayHelper.buildPayParams(null, checker.getContact().getContactId(), Collections.singletonList(products));
    }

    public static void startPay(Activity activity, PayParams params) {
        // Null params do nothing, so passing the result of getPayParams directly is fine when
        // there is no person.
        if (params != null) {
            PayUtils.payWithGoogle(activity, params);
        }
    }
}
