/*
 * Packages a multiple-contents launcher, its input string and a List<Uri> callback into a
 * no-argument function object whose invoke returns Unit.
 */
package oms.mmc.actresult.launcher

import android.net.Uri
import androidx.activity.result.ActivityResultCallback

internal class GetMultipleContentsLaunchLambda(
    private val launcher: GetMultipleContentsLauncher,
    private val input: String,
    private val onActivityResult: ActivityResultCallback<List<Uri>?>
) : () -> Unit {

    override fun invoke() = Unit

}
