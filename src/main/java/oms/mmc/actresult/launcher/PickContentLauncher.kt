/*
 * Opens the system pick screen for the MIME type given as input and hands back the chosen item's
 * Uri through the shared content-launcher base.
 */
package oms.mmc.actresult.launcher

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContract

/** Picks one item of a MIME type with ACTION_PICK. */
class PickContentLauncher(caller: ActivityResultCaller) :
    BaseContentLauncher<Uri?>(caller, object : ActivityResultContract<String, Uri?>() {
        override fun createIntent(context: Context, input: String) = Intent(Intent.ACTION_PICK).setType(input)

        /**
         * The result code is not read: the answer is the returned intent's data, or null when no
         * intent comes back.
         */
        override fun parseResult(resultCode: Int, intent: Intent?) = intent?.data
    })
