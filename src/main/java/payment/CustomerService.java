/*
 * Hooks for the host's customer service: subclasses must implement opening and closing, while
 * openVip does nothing unless overridden. DateUtils.init stores the single instance that
 * getCustomerService returns.
 */
package payment;

import android.content.Context;

/** The host's customer-service entry, set once through DateUtils.init. */
public abstract class CustomerService {
    public abstract void onOpen(Context context);

    public abstract void onClose(Context context);

    /** Opens the host's VIP introduction; a host without one shows nothing. */
    public void openVip(Context context) {
    }
}
