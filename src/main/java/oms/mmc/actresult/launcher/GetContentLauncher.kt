package oms.mmc.actresult.launcher

import android.net.Uri
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContracts

/** Picks one piece of content of a MIME type. */
class GetContentLauncher(caller: ActivityResultCaller) :
    BaseContentLauncher<Uri?>(caller, ActivityResultContracts.GetContent())
