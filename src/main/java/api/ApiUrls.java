/*
 * Builds every endpoint address once, when the class loads, by appending a fixed path to BASE_URL.
 */
package api;

/** Endpoints of the app's API server. */
public class ApiUrls {
    /** System property api.base.url points the app at another server (tests, local stand-in). */
    public static final String BASE_URL = System.getProperty("api.base.url", "https://api.example");

    /**
     * Computed at class load, so setting the property afterwards changes none of these addresses.
     */
    public static final String SUBSCRIBE_STATUS = BASE_URL + "/v1/subscribe/status";

    public static final String INTEGRAL_POINTS = BASE_URL + "/v1/integral/points";

    public static final String INTEGRAL_REWARD = BASE_URL + "/v1/integral/reward";

    /** A person's fortune detail of today and the week (name, birthday, gender); its data comes encrypted. */
    public static final String YUN_CHENG_DETAIL = BASE_URL + "/v1/yuncheng/detail";
}
