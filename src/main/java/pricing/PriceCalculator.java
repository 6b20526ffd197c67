/*
 * Picks a fixed price by payment kind; only the requesting price depends on the amulet.
 */
package pricing;

import oms.mmc.fu.module.order.PaymentParams;

/**
 * Price of an amulet payment. Requesting costs more for the multi-amulet sheets of group 7
 * (ids 3, 6, 7, 9); consecrating and empowering cost the same for every amulet.
 */
public class PriceCalculator {

    public static float calculate(int type, int id, PaymentParams.PayType payType) {
        switch (payType) {
            case KAIGUANG:
                return 3.99f;
            case JIACHI:
                return 2.99f;
            case QING:
            default:
                // Also covers every other pay type. E.g. type 7 with id 6 gives 9.99, while type 7
                // with id 5, or type 2 with id 6, gives 6.99.
                return type == 7 && (id == 3 || id == 6 || id == 7 || id == 9) ? 9.99f : 6.99f;
        }
    }
}
