/*
 * Runs coroutines on the main dispatcher inside a scope backed by a SupervisorJob, so one failed
 * child does not cancel its siblings. doUILaunch starts each block with the handler the caller
 * supplies. The default handler passes uncaught exceptions to the exceptionHandler callback and
 * prints them. cancel stops the shared job, after which new launches are cancelled at once.
 */
package oms.mmc.fast.vm.util

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import oms.mmc.fast.vm.model.Response

class CoroutineUtil {

    companion object {
        private val instance by lazy { CoroutineUtil() }
    }

    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main + job)
    var exceptionHandler: ((Throwable) -> Unit)? = null

    val handler: CoroutineExceptionHandler = ExceptionHandler()

    /**
     * 取消 job
     */
    fun cancel() {
        job.cancel()
    }

    fun doUILaunch(handler: CoroutineExceptionHandler, block: suspend CoroutineScope.() -> Unit) {

        // The handler only receives exceptions that the block does not catch itself.
        scope.launch(Dispatchers.Main + handler) { block() }
    }


    private suspend fun CoroutineScope.doAsync(block: suspend CoroutineScope.() -> Any): Any {
        return block()
    }

    private suspend fun CoroutineScope.doIOLaunch(block: suspend CoroutineScope.() -> Any): Any {
        return block()
    }

    private suspend fun CoroutineScope.doIOSuspend(
        block: suspend CoroutineScope.() -> Any,
        continuation: Continuation<Response<Any>>
    ) {

        try {
            val result = block()
            continuation.resumeWith(Result.success(Response(result, null)))
        } catch (e: Throwable) {
            e.printStackTrace()
            continuation.resumeWith(Result.success(Response(null, e)))
        }
    }

    /**
     * An inner class, so it reads the enclosing exceptionHandler when an exception arrives; a
     * callback assigned after construction, as BaseViewModel does in init, is still used.
     */
    inner class ExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {

            // The callback runs before printing; when it is null the exception is only printed.
            exceptionHandler?.invoke(exception)
            exception.printStackTrace()
        }
    }
}
