/*
 * Holds one shared, nullable ImageLoadRequest reference, null until assigned.
 */
package app.state2

class AppStateHolder {
    companion object {
        private val INSTANCE = AppStateHolder()

        @JvmStatic
        fun getInstance(): AppStateHolder = INSTANCE
    }

    var activityStack: ImageLoadRequest? = null
}
