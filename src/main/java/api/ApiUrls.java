package api;

/** Endpoints of the app's API server. */
public class ApiUrls {
    public static final String BASE_URL = "https://api.example";

    public static final String SUBSCRIBE_STATUS = BASE_URL + "/v1/subscribe/status";
}
