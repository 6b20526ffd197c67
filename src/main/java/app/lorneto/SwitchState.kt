/*
 * Holds one process-wide enabled flag, false until set.
 */
package app.lorneto

class SwitchState {
    companion object {
        private val INSTANCE = SwitchState()

        @JvmStatic
        fun getInstance(): SwitchState = INSTANCE
    }

    var enabled: Boolean = false
}
