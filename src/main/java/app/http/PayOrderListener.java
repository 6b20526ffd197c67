/*
 * Callback for choosing an order: onOrderSelected receives the picked order, and onCancel signals
 * the choice was dismissed without one.
 */
package app.http;

import com.talvavan.pay.model.PayOrderModel;

public interface PayOrderListener {

    void onOrderSelected(PayOrderModel model);
    void onCancel();
}
