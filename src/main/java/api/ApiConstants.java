/*
 * Holds the compass list address, built once from ApiUrls.BASE_URL when the class loads.
 */
package api;

/** Endpoints of the compass module. */
public class ApiConstants {
    public static final String COMPASS_URL = ApiUrls.BASE_URL + "/v1/compass/list";
}
