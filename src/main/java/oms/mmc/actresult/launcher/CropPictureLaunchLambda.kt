/*
 * Packages a crop-picture launcher, its request and a Uri callback into a no-argument function
 * object whose invoke returns Unit.
 */
package oms.mmc.actresult.launcher

import android.net.Uri
import androidx.activity.result.ActivityResultCallback

internal class CropPictureLaunchLambda(
    private val launcher: CropPictureLauncher,
    private val request: CropPictureRequest,
    private val callback: ActivityResultCallback<Uri?>
) : () -> Unit {

    override fun invoke() = Unit

}
