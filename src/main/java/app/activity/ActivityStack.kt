/*
 * Keeps a process-wide stack of activities. The single instance registers lifecycle callbacks when
 * it is built, pushing each activity as it is created and removing it when it is destroyed, so
 * only activities created after registration are tracked.
 */
package app.activity

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.Stack
import appcontext.AppContextHolder

class ActivityStack {
    companion object {
        private val INSTANCE = ActivityStack()

        fun getInstance(): ActivityStack = INSTANCE
    }

    private val activities = Stack<Activity?>()

    /**
     * Needs AppContextHolder to hold a context before first use; if the application context is
     * null, no callbacks are registered and the stack stays empty.
     */
    init {
        (AppContextHolder.getInstance().context.applicationContext as Application?)
            ?.registerActivityLifecycleCallbacks(object : ActivityCallbacksAdapter() {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                    super.onActivityCreated(activity, savedInstanceState)
                    pushActivity(activity)
                }

                override fun onActivityDestroyed(activity: Activity) {
                    super.onActivityDestroyed(activity)
                    removeActivity(activity)
                }
            })
    }

    fun pushActivity(activity: Activity?) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity?) {
        // Null is ignored; remove drops only the first matching entry.
        activity ?: return
        activities.remove(activity)
    }
}
