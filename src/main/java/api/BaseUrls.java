/*
 * Returns the same address as ApiUrls.BASE_URL, read at each call.
 */
package api;

/** Base of the maker's app API, whose old order list the bazi order migration reads. */
public class BaseUrls {

    public static String getAppApiUrl() {
        return ApiUrls.BASE_URL;
    }
}
