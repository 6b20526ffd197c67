/*
 * The builder links each added check to the one before it, and start runs only the first; an empty
 * chain does nothing.
 */
package oms.mmc.fastdialog.check

import androidx.fragment.app.FragmentActivity

/** A chain of checks run one after another, in the order they were added. */
class BaseMultiDialogManager private constructor(private val checks: List<BaseDialogCheck>) {

    fun start(activity: FragmentActivity?) {
        checks.firstOrNull()?.startCheck(activity)
    }

    class Builder {
        private val checks = ArrayList<BaseDialogCheck>()

        fun add(check: BaseDialogCheck): Builder {
            // The link is stored on the check itself, so one check instance belongs to one chain
            // order at a time.
            checks.lastOrNull()?.next = check
            checks.add(check)
            return this
        }

        fun build(): BaseMultiDialogManager = BaseMultiDialogManager(checks.toList())
    }
}
