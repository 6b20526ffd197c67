package oms.mmc.actresult.launcher

import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContract

/** A launcher that picks content of a MIME type (the input) and returns what was picked. */
open class BaseContentLauncher<O>(caller: ActivityResultCaller, contract: ActivityResultContract<String, O>) :
    BaseRequestPermissionLauncher<String, O>(caller, contract)
