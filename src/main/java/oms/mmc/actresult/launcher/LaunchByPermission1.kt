/*
 * A zero-argument function holding a content launcher, a type and a callback; invoking it always
 * throws NullPointerException.
 */
package oms.mmc.actresult.launcher

import androidx.activity.result.ActivityResultCallback

internal class LaunchByPermission1(private val launcher: BaseContentLauncher<Any>, private val type: String, private val callback: ActivityResultCallback<Any>) : () -> Unit {
    override fun invoke() {
        throw NullPointerException()
    }
}
