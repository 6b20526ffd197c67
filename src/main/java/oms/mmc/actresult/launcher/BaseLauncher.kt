/*
 * Wraps one registered launcher and keeps only the callback of the latest launch. A second launch
 * before the first result replaces the callback, so the earlier result goes to the newer callback.
 */
package oms.mmc.actresult.launcher

import android.content.Context
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.Fragment

/**
 * Registers [contract] with [caller] when built (so build it before the caller is started) and hands each
 * result to the callback of the launch that asked for it.
 */
open class BaseLauncher<I, O>(private val caller: ActivityResultCaller, contract: ActivityResultContract<I, O>) {

    private var callback: ActivityResultCallback<O>? = null

    /**
     * Registration runs while the object is built, after callback is initialised; a null callback
     * drops the result.
     */
    private val launcher: ActivityResultLauncher<I> = caller.registerForActivityResult(contract) { result ->
        callback?.onActivityResult(result)
    }

    fun launch(input: I, callback: ActivityResultCallback<O>?) {
        this.callback = callback
        launcher.launch(input)
    }

    /** The activity, or the context of the fragment, that registered this launcher. */
    fun getContext(): Context {
        // A caller that is neither a Fragment nor a Context fails here with a cast exception.
        return if (caller is Fragment) caller.requireContext() else caller as Context
    }
}
