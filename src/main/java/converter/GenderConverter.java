/*
 * Maps gender strings to int codes and back. Only "male" pairs with 1; any other name, null
 * included, gives 0, and any other code gives "female".
 */
package converter;

/** Converts between the pay server's gender names ("male"/"female") and the stored codes (1/0). */
public final class GenderConverter {
    private GenderConverter() {
    }

    public static int toCode(String name) {
        return "male".equals(name) ? 1 : 0;
    }

    public static String toName(int code) {
        return code == 1 ? "male" : "female";
    }
}
