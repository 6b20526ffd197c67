/*
 * Groups small static helpers: a log-tag builder, flag and gender conversions, and URL
 * configuration. UrlConfig holds mutable static URLs. Base URLs come from fixed values or system
 * properties, while endpoint URLs are built only by configure, which LanvaVikManager.init calls;
 * read before that, they are null. getH5Url also reads the manager's config and debug flag.
 */
package lanvavik;

public class LanvaVikUtils {

    public static final String buildLogTag(String msg) {
        return "LanvaVikTag" + "      " + msg;
    }

    public static class FlagUtils {
        public static boolean isZero(int flag) {
            return flag == 0;
        }

        public static int boolToInt(boolean flag) {
            // Maps true to 0 and false to 1, so isZero(boolToInt(true)) is true.
            return flag ? 0 : 1;
        }
    }

    public static class GenderUtils {
        public static String genderName(int gender) {
            // Only 1 gives the first label; every other value, including 0 or an unknown code,
            // gives the second.
            return gender == 1 ? "男" : "女";

        }
    }

    public static class UrlConfig {
        public static String sandboxBaseUrl = "http://sandbox-base.example";
        /**
         * Read from a system property once at class load, with a default used when the property is
         * absent.
         */
        public static String productionBaseUrl = System.getProperty("lanvavik.base.url", "https://base.example");

        /**
         * Stays at production until configure switches it.
         */
        public static String currentBaseUrl = productionBaseUrl;

        public static String apiUrl = System.getProperty("api.base.url", "https://api.example") + "/bzjy";

        /**
         * These endpoint fields stay null until configure runs.
         */
        public static String orderBaseUrl;

        public static String resultBaseUrl;

        public static String syncUserIdUrl;
        public static String orderUrl;
        public static String orderUnlockUrl;
        public static String orderSyncUrl;
        public static String orderIndexUrl;
        public static String orderV3Url;

        public static String getH5Url() {
            // Needs a config set through LanvaVikManager.setCallModel, otherwise getCallModel throws.
            String params = "?channel=".concat(LanvaVikManager.getInstance().getCallModel().getChannel());
            String url;
            // The debug flag stored by init selects the sandbox page, and the same channel query
            // is appended in both cases.
            if (LanvaVikManager.getInstance().isDebugMode()) {
                url = "http://sandbox-h5.example/sap/lanvavik.html" + params;

            } else {
                url = "https://h5.example/sap/lanvavik.html" + params;
            }
            return url;
        }

        public static void configure(boolean isDebug) {
            if (isDebug) {
                currentBaseUrl = sandboxBaseUrl;
                apiUrl = "http://sandbox-api.example/bzjy";
            } else {
                currentBaseUrl = productionBaseUrl;
                // Reads the property again, so a value set after class load takes effect on the
                // next configure call.
                apiUrl = System.getProperty("api.base.url", "https://api.example") + "/bzjy";

            }

            // Base endpoints derive from currentBaseUrl and order endpoints from apiUrl, so each
            // call replaces all of them for the chosen environment.
            orderBaseUrl = currentBaseUrl + "/zxcs/v1/order/";
            resultBaseUrl = currentBaseUrl + "/zxcs/v1/result/";
            syncUserIdUrl = currentBaseUrl + "/zxcs/v1/sync-userid";
            orderUrl = apiUrl + "/order";
            orderUnlockUrl = apiUrl + "/order/unlock";
            orderSyncUrl = apiUrl + "/order/sync";
            orderIndexUrl = apiUrl + "/order/index";
            orderV3Url = apiUrl + "/v3/orders";

        }
    }

}
