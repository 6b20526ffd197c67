/*
 * Each startChain call asks for a new builder and starts the built chain at its first check; a
 * null activity stops it at once.
 */
package oms.mmc.fastdialog.check

import androidx.fragment.app.FragmentActivity

/** Builds the app's check chain for an activity and runs it. */
abstract class BaseDialogManager {

    abstract fun createBuilder(activity: FragmentActivity?): BaseMultiDialogManager.Builder

    fun startChain(activity: FragmentActivity?) {
        createBuilder(activity).build().start(activity)
    }
}
