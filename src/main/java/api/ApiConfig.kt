package api

/** Addresses of the app's API server. */
class ApiConfig {
    companion object {
        fun getAdDataSourceUrl(): String = ApiUrls.BASE_URL + "/v1/ad/data_source"
    }
}
