/*
 * Hooks that a caller implements to follow one pay page; each gets the page's PayCallbackModel
 * when the page is created, when pay is tapped, on successful payment and on destruction.
 */
package com.talvavan.pay.callback;

import com.talvavan.pay.model.PayCallbackModel;

/** Caller's hooks on the pay page's life: created, pay tapped, paid, destroyed. */
public interface PayInfoCallback {
    void onPayViewCreated(PayCallbackModel model);

    void onPayBtnClick(PayCallbackModel model);

    void onPaySuccess(PayCallbackModel model);

    void onPayViewDestroy(PayCallbackModel model);
}
