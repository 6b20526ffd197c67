/*
 * Builds the merit payment keys. The product id ends with the amount, so 30 gives fu_gongde_30,
 * and every amount shares one pay module.
 */
package oms.mmc.fu.module.order;

/** The pay module and product of a merit (gongde) payment after burning an amulet. */
public class OrderUtils {

    /** The product sold for this merit amount. */
    public static String getProductId(int gongde) {
        return "fu_gongde_" + gongde;
    }

    /** The pay module merit payments are made in. */
    public static String getPayType(int gongde) {
        return "fu_gongde";
    }
}
