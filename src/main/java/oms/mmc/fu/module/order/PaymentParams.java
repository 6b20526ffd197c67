/*
 * A plain holder that OrderManager reads on submit: type picks the pay module, and a price of 0 or
 * less skips the pay page.
 */
package oms.mmc.fu.module.order;

import oms.mmc.fu.module.bean.LingFu;

/** One amulet payment; its kind is the PayType. */
public class PaymentParams {

    /** Requesting (buying) an amulet, consecrating it, or empowering it. */
    public enum PayType {
        QING(1), KAIGUANG(2), JIACHI(3);

        private final int value;

        PayType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The type with this value, or null. */
        public static PayType valueOf(int value) {
            // Scans the three constants in order; 2 gives KAIGUANG and 4 gives null. This int
            // overload sits beside the enum's own valueOf(String).
            for (PayType t : values()) {
                if (t.value == value) return t;
            }
            return null;
        }
    }

    /** The amulet paid for: the kind for QING, the bought copy otherwise. */
    public LingFu fu;
    public PayType type;
    public float price;
    /** The copy's pay key (fuId). */
    public String id;
    public String prizeId;
    public int freeType;
}
