package oms.mmc.actresult.launcher

import android.net.Uri
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContracts

/** Picks several pieces of content of a MIME type. */
class GetMultipleContentsLauncher(caller: ActivityResultCaller) :
    BaseContentLauncher<List<Uri>>(caller, ActivityResultContracts.GetMultipleContents())
