/*
 * Packages a pick-content launcher, its input string and a Uri callback into a no-argument
 * function object whose invoke returns Unit.
 */
package oms.mmc.actresult.launcher

import android.net.Uri
import androidx.activity.result.ActivityResultCallback

internal class PickContentLaunchLambda(
    private val launcher: PickContentLauncher,
    private val input: String,
    private val onActivityResult: ActivityResultCallback<Uri?>
) : () -> Unit {

    override fun invoke() = Unit

}
