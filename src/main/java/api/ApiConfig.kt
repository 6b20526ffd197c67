/*
 * Exposes server addresses to Java as static fields; BASE_URL and the ad source address both
 * derive from ApiUrls.BASE_URL.
 */
package api

/** Addresses of the app's API server. */
class ApiConfig {
    companion object {
        @JvmField
        val BASE_URL: String = ApiUrls.BASE_URL

        /** The sandbox API server of debug builds (system property api.debug.url). */
        @JvmField
        val DEBUG_BASE_URL: String = System.getProperty("api.debug.url", "https://sandbox-api.example")

        fun getAdDataSourceUrl(): String = ApiUrls.BASE_URL + "/v1/ad/data_source"
    }
}
