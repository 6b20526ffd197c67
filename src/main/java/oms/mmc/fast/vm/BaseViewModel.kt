/*
 * ViewModel base that owns a CoroutineUtil. Blocks started with doUILaunch run on the main thread,
 * uncaught failures reach onError through the util's default handler, and onCleared cancels them
 * and drops the held context.
 */
package oms.mmc.fast.vm

import android.content.Context
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import oms.mmc.fast.vm.util.CoroutineUtil

open class BaseViewModel : ViewModel() {

    var context: Context? = null
    private val coroutineUtil = CoroutineUtil()

    init {
        coroutineUtil.exceptionHandler = {
            onError(it)
        }
    }

    override fun onCleared() {
        super.onCleared()
        coroutineUtil.cancel()
        this.context = null
    }

    /**
     * Passing any other handler bypasses onError for that launch.
     */
    fun doUILaunch(handler: CoroutineExceptionHandler = coroutineUtil.handler, block: suspend CoroutineScope.() -> Unit) {
        coroutineUtil.doUILaunch(handler, block)
    }


    /**
     * 异常回调。
     */
    open fun onError(throwable: Throwable) {

    }
}
