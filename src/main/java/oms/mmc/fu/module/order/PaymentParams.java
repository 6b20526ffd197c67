package oms.mmc.fu.module.order;

/** One amulet payment; its kind is the PayType. */
public class PaymentParams {

    /** Requesting (buying) an amulet, consecrating it, or empowering it. */
    public enum PayType {
        QING, KAIGUANG, JIACHI
    }
}
