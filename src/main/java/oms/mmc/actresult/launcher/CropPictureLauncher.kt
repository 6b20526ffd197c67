/*
 * Sends the picture's uri to the crop action with read access granted, and returns the data uri of
 * the intent that comes back.
 */
package oms.mmc.actresult.launcher

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContract

/** Hands a picture to the system's crop screen and returns the cropped picture. */
class CropPictureLauncher(caller: ActivityResultCaller) :
    BaseRequestPermissionLauncher<CropPictureRequest, Uri?>(caller, object : ActivityResultContract<CropPictureRequest, Uri?>() {
        override fun createIntent(context: Context, input: CropPictureRequest) =
            Intent("com.android.camera.action.CROP").setDataAndType(input.uri, "image/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        /**
         * The result code is not read: the uri is returned whenever an intent comes back, and null
         * when none does.
         */
        override fun parseResult(resultCode: Int, intent: Intent?) = intent?.data
    })
