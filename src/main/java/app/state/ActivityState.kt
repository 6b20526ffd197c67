/*
 * Pairs an activity with two mutable flags, loading and ready, which both start as false.
 */
package app.state

import androidx.fragment.app.FragmentActivity

class ActivityState(val activity: FragmentActivity) {

    var loading: Boolean = false

    var ready = false

}
