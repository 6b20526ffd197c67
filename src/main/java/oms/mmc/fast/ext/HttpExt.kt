/*
 * Wraps the request builders returned by HttpManager in suspend functions, one per HTTP method,
 * that hand back a Response carrying the converted body, a status code, a message and any
 * throwable. Each function follows the same path: build the request, attach optional params and
 * headers, turn on caching when asked, set the converter, then execute the call synchronously
 * inside a cancellable suspension on the IO dispatcher. ErrorParser reads each finished response
 * to fill the code and message fields. Failures during execution are caught and turned into a
 * Response instead of being rethrown, so callers inspect the returned fields rather than catching
 * exceptions.
 */
package oms.mmc.fast.ext

import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import http.HttpManager
import com.lzy.okgo.convert.Converter
import oms.mmc.fast.vm.model.Response
import app.net.error.ErrorParser

/**
 * Description: 有关网络的扩展
 */

suspend fun getHttpModel(
    url: String,
    params: HttpParams?,
    header: HttpHeaders?,
    isUseCache: Boolean,
    cacheKey: String?,
    cacheTime: Long?,
    converter: Converter<Any>
): Response<Any> {
    // Runs one GET through HttpManager and always answers with a Response instead of throwing for
    // network or HTTP failures. adapt().execute() is the synchronous call, so it runs on the IO
    // dispatcher, and a cancelled caller cancels the call. Errors raised while building the
    // request, before the try, still reach the caller.
    return withContext(Dispatchers.IO) { suspendCancellableCoroutine {
        // HttpManager.get supplies the builder, and every setting below is applied to it before
        // adapt() is called on it.
        val request = HttpManager.get(url)
        // A null params or header argument leaves the builder untouched; nothing already on the
        // builder is cleared.
        params?.let {
            request.params(it)
        }
        header?.let {
            request.headers(it)
        }
        // With caching on, IF_NONE_CACHE_REQUEST serves a stored entry when one exists and only
        // goes to the network when none does. The entry lives for cacheTime milliseconds,
        // defaulting to TimeUnit.HOURS.toMillis(2) = 7,200,000 ms when the caller passes null. A
        // null cacheKey only skips the cacheKey call. When isUseCache is false, none of these
        // three settings is touched.
        if (isUseCache) {
            request.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
            if (cacheKey != null) request.cacheKey(cacheKey)
            request.cacheTime(cacheTime ?: TimeUnit.HOURS.toMillis(2))
        }
        // The converter decides what response.body() returns in the success branch, which becomes
        // the Response's body.
        request.converter(converter)
        try {
            val call = request.adapt()
            // The cancel hook is registered before execute() so that cancelling the caller's
            // coroutine cancels the in-flight call. Once that happens, the isActive checks below
            // stop the cancelled continuation from being resumed.
            it.invokeOnCancellation { call.cancel() }
            val response = call.execute()
            // On success the body is kept and the throwable is null. Code and message come from
            // ErrorParser: when it reports -1, the result becomes code 200 with the fixed "成功"
            // message; any other code passes through with the parser's own message. For example, a
            // parser core of 1001 yields core 1001 and the parser's msg.
            if (response.isSuccessful) {
                val remodel = Response<Any>(response.body(), null)
                val error = ErrorParser.parse(response)
                if (!response.isSuccessful) {
                    remodel.core = error.core
                    remodel.msg = error.msg
                } else {
                    remodel.core = if (error.core == -1) 200 else error.core
                    remodel.msg = if (error.core != -1) error.msg else "成功"
                }
                if (it.isActive)
                    it.resume(remodel)
            } else {
                val throwable: Throwable? = response.exception
                val remodel = Response<Any>(null, throwable)
                val error = ErrorParser.parse(response)
                if (!response.isSuccessful) {
                    remodel.core = error.core
                    remodel.msg = error.msg
                } else {
                    remodel.core = if (error.core == -1) 200 else error.core
                    remodel.msg = if (error.core != -1) error.msg else "成功"
                }
                if (it.isActive)
                    it.resume(remodel)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            val remodel = Response<Any>(null, e)
            if (it.isActive)
                it.resume(remodel)
        }
    } }
}

/**
 * Same flow as getHttpModel, but the builder comes from HttpManager.post. Params go through
 * request.params, so where they land in the request is decided by that builder, not here.
 */
suspend fun postHttpModel(
    url: String,
    params: HttpParams?,
    header: HttpHeaders?,
    isUseCache: Boolean,
    cacheKey: String?,
    cacheTime: Long?,
    converter: Converter<Any>
): Response<Any> {
    return withContext(Dispatchers.IO) { suspendCancellableCoroutine {
        val request = HttpManager.post(url)
        params?.let {
            request.params(it)
        }
        header?.let {
            request.headers(it)
        }
        // Caching on a POST uses the same IF_NONE_CACHE_REQUEST rule, so an entry already stored
        // for this request can be returned without the request being sent again.
        if (isUseCache) {
            request.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
            if (cacheKey != null) request.cacheKey(cacheKey)
            request.cacheTime(cacheTime ?: TimeUnit.HOURS.toMillis(2))
        }
        request.converter(converter)
        try {
            val call = request.adapt()
            it.invokeOnCancellation { call.cancel() }
            // execute() blocks until the request finishes or fails. Whichever path a cancelled
            // call comes back through, this branch or the catch, the isActive checks drop its
            // result.
            val response = call.execute()
            if (response.isSuccessful) {
                val remodel = Response<Any>(response.body(), null)
                val error = ErrorParser.parse(response)
                if (!response.isSuccessful) {
                    remodel.core = error.core
                    remodel.msg = error.msg
                } else {
                    remodel.core = if (error.core == -1) 200 else error.core
                    remodel.msg = if (error.core != -1) error.msg else "成功"
                }
                if (it.isActive)
                    it.resume(remodel)
            } else {
                val throwable: Throwable? = response.exception
                val remodel = Response<Any>(null, throwable)
                val error = ErrorParser.parse(response)
                if (!response.isSuccessful) {
                    remodel.core = error.core
                    remodel.msg = error.msg
                } else {
                    remodel.core = if (error.core == -1) 200 else error.core
                    remodel.msg = if (error.core != -1) error.msg else "成功"
                }
                if (it.isActive)
                    it.resume(remodel)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            val remodel = Response<Any>(null, e)
            if (it.isActive)
                it.resume(remodel)
        }
    } }
}

/**
 * PATCH variant, identical to the other functions apart from HttpManager.patch. Any change to the
 * code and message mapping has to be made in each of the eight copies in this file to keep them
 * consistent.
 */
suspend fun patchHttpModel(
    url: String,
    params: HttpParams?,
    header: HttpHeaders?,
    isUseCache: Boolean,
    cacheKey: String?,
    cacheTime: Long?,
    converter: Converter<Any>
): Response<Any> {
    return withContext(Dispatchers.IO) { suspendCancellableCoroutine {
        val request = HttpManager.patch(url)
        params?.let {
            request.params(it)
        }
        header?.let {
            request.headers(it)
        }
        if (isUseCache) {
            request.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
            if (cacheKey != null) request.cacheKey(cacheKey)
            request.cacheTime(cacheTime ?: TimeUnit.HOURS.toMillis(2))
        }
        request.converter(converter)
        try {
            val call = request.adapt()
            it.invokeOnCancellation { call.cancel() }
            val response = call.execute()
            if (response.isSuccessful) {
                val remodel = Response<Any>(response.body(), null)
                val error = ErrorParser.parse(response)
                if (!response.isSuccessful) {
                    remodel.core = error.core
                    remodel.msg = error.msg
                } else {
                    // Worked case: a successful response whose parser core is -1 gives core 200
                    // and "成功"; a parser core of 0 gives core 0 with the parser's message, because
                    // only -1 is rewritten.
                    remodel.core = if (error.core == -1) 200 else error.core
                    remodel.msg = if (error.core != -1) error.msg else "成功"
                }
                if (it.isActive)
                    it.resume(remodel)
            } else {
                val throwable: Throwable? = response.exception
                val remodel = Response<Any>(null, throwable)
                val error = ErrorParser.parse(response)
                // Here the parser's values are taken unchanged. For example, a parser core of 404
                // with its message is returned as core 404 and the same message.
                if (!response.isSuccessful) {
                    remodel.core = error.core
                    remodel.msg = error.msg
                } else {
                    remodel.core = if (error.core == -1) 200 else error.core
                    remodel.msg = if (error.core != -1) error.msg else "成功"
                }
                if (it.isActive)
                    it.resume(remodel)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            val remodel = Response<Any>(null, e)
            if (it.isActive)
                it.resume(remodel)
        }
    } }
}

/**
 * PUT variant built by HttpManager.put. Params, headers, cache settings and the converter apply
 * exactly as in getHttpModel.
 */
suspend fun putHttpModel(
    url: String,
    params: HttpParams?,
    header: HttpHeaders?,
    isUseCache: Boolean,
    cacheKey: String?,
    cacheTime: Long?,
    converter: Converter<Any>
): Response<Any> {
    return withContext(Dispatchers.IO) { suspendCancellableCoroutine {
        val request = HttpManager.put(url)
        params?.let {
            request.params(it)
        }
        header?.let {
            request.headers(it)
        }
        if (isUseCache) {
            request.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
            if (cacheKey != null) request.cacheKey(cacheKey)
            request.cacheTime(cacheTime ?: TimeUnit.HOURS.toMillis(2))
        }
        request.converter(converter)
        try {
            val call = request.adapt()
            it.invokeOnCancellation { call.cancel() }
            val response = call.execute()
            if (response.isSuccessful) {
                val remodel = Response<Any>(response.body(), null)
                val error = ErrorParser.parse(response)
                if (!response.isSuccessful) {
                    remodel.core = error.core
                    remodel.msg = error.msg
                } else {
                    remodel.core = if (error.core == -1) 200 else error.core
                    remodel.msg = if (error.core != -1) error.msg else "成功"
                }
                if (it.isActive)
                    it.resume(remodel)
            } else {
                // response.exception is read as nullable. An unsuccessful response with no
                // recorded exception therefore yields a Response whose body and throwable are both
                // null, told apart from success only by core and msg.
                val throwable: Throwable? = response.exception
                val remodel = Response<Any>(null, throwable)
                val error = ErrorParser.parse(response)
                if (!response.isSuccessful) {
                    remodel.core = error.core
                    remodel.msg = error.msg
                } else {
                    remodel.core = if (error.core == -1) 200 else error.core
                    remodel.msg = if (error.core != -1) error.msg else "成功"
                }
                if (it.isActive)
                    it.resume(remodel)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            val remodel = Response<Any>(null, e)
            if (it.isActive)
                it.resume(remodel)
        }
    } }
}

/**
 * HEAD variant built by HttpManager.head. The converter is still set, and the success branch
 * stores response.body() as it is.
 */
suspend fun headHttpModel(
    url: String,
    params: HttpParams?,
    header: HttpHeaders?,
    isUseCache: Boolean,
    cacheKey: String?,
    cacheTime: Long?,
    converter: Converter<Any>
): Response<Any> {
    return withContext(Dispatchers.IO) { suspendCancellableCoroutine {
        val request = HttpManager.head(url)
        params?.let {
            request.params(it)
        }
        header?.let {
            request.headers(it)
        }
        if (isUseCache) {
            request.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
            if (cacheKey != null) request.cacheKey(cacheKey)
            request.cacheTime(cacheTime ?: TimeUnit.HOURS.toMillis(2))
        }
        request.converter(converter)
        try {
            val call = request.adapt()
            it.invokeOnCancellation { call.cancel() }
            // The same blocking execute() as the other variants; the surrounding withContext keeps
            // it on an IO thread.
            val response = call.execute()
            if (response.isSuccessful) {
                val remodel = Response<Any>(response.body(), null)
                val error = ErrorParser.parse(response)
                if (!response.isSuccessful) {
                    remodel.core = error.core
                    remodel.msg = error.msg
                } else {
                    remodel.core = if (error.core == -1) 200 else error.core
                    remodel.msg = if (error.core != -1) error.msg else "成功"
                }
                if (it.isActive)
                    it.resume(remodel)
            } else {
                val throwable: Throwable? = response.exception
                val remodel = Response<Any>(null, throwable)
                val error = ErrorParser.parse(response)
                if (!response.isSuccessful) {
                    remodel.core = error.core
                    remodel.msg = error.msg
                } else {
                    remodel.core = if (error.core == -1) 200 else error.core
                    remodel.msg = if (error.core != -1) error.msg else "成功"
                }
                if (it.isActive)
                    it.resume(remodel)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            val remodel = Response<Any>(null, e)
            if (it.isActive)
                it.resume(remodel)
        }
    } }
}

/**
 * DELETE variant from HttpManager.delete. Apart from that, its behaviour matches the GET version,
 * including caching when isUseCache is true.
 */
suspend fun deleteHttpModel(
    url: String,
    params: HttpParams?,
    header: HttpHeaders?,
    isUseCache: Boolean,
    cacheKey: String?,
    cacheTime: Long?,
    converter: Converter<Any>
): Response<Any> {
    return withContext(Dispatchers.IO) { suspendCancellableCoroutine {
        val request = HttpManager.delete(url)
        params?.let {
            request.params(it)
        }
        header?.let {
            request.headers(it)
        }
        if (isUseCache) {
            request.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
            if (cacheKey != null) request.cacheKey(cacheKey)
            request.cacheTime(cacheTime ?: TimeUnit.HOURS.toMillis(2))
        }
        request.converter(converter)
        try {
            val call = request.adapt()
            it.invokeOnCancellation { call.cancel() }
            val response = call.execute()
            if (response.isSuccessful) {
                val remodel = Response<Any>(response.body(), null)
                val error = ErrorParser.parse(response)
                if (!response.isSuccessful) {
                    remodel.core = error.core
                    remodel.msg = error.msg
                } else {
                    remodel.core = if (error.core == -1) 200 else error.core
                    remodel.msg = if (error.core != -1) error.msg else "成功"
                }
                if (it.isActive)
                    it.resume(remodel)
            } else {
                val throwable: Throwable? = response.exception
                val remodel = Response<Any>(null, throwable)
                val error = ErrorParser.parse(response)
                if (!response.isSuccessful) {
                    remodel.core = error.core
                    remodel.msg = error.msg
                } else {
                    remodel.core = if (error.core == -1) 200 else error.core
                    remodel.msg = if (error.core != -1) error.msg else "成功"
                }
                if (it.isActive)
                    it.resume(remodel)
            }
        } catch (e: Throwable) {
            // printStackTrace is the only logging on this path. The caller sees the exception only
            // as the throwable field of the returned Response.
            e.printStackTrace()
            val remodel = Response<Any>(null, e)
            if (it.isActive)
                it.resume(remodel)
        }
    } }
}

/**
 * OPTIONS variant from HttpManager.options, with the same request setup, execution and result
 * mapping as the other variants.
 */
suspend fun optionsHttpModel(
    url: String,
    params: HttpParams?,
    header: HttpHeaders?,
    isUseCache: Boolean,
    cacheKey: String?,
    cacheTime: Long?,
    converter: Converter<Any>
): Response<Any> {
    return withContext(Dispatchers.IO) { suspendCancellableCoroutine {
        val request = HttpManager.options(url)
        params?.let {
            request.params(it)
        }
        header?.let {
            request.headers(it)
        }
        if (isUseCache) {
            request.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
            if (cacheKey != null) request.cacheKey(cacheKey)
            request.cacheTime(cacheTime ?: TimeUnit.HOURS.toMillis(2))
        }
        request.converter(converter)
        try {
            val call = request.adapt()
            it.invokeOnCancellation { call.cancel() }
            val response = call.execute()
            if (response.isSuccessful) {
                val remodel = Response<Any>(response.body(), null)
                val error = ErrorParser.parse(response)
                if (!response.isSuccessful) {
                    remodel.core = error.core
                    remodel.msg = error.msg
                } else {
                    remodel.core = if (error.core == -1) 200 else error.core
                    remodel.msg = if (error.core != -1) error.msg else "成功"
                }
                if (it.isActive)
                    it.resume(remodel)
            } else {
                // A failed OPTIONS response keeps response.exception as its throwable and takes
                // code and message from ErrorParser without rewriting -1.
                val throwable: Throwable? = response.exception
                val remodel = Response<Any>(null, throwable)
                val error = ErrorParser.parse(response)
                if (!response.isSuccessful) {
                    remodel.core = error.core
                    remodel.msg = error.msg
                } else {
                    remodel.core = if (error.core == -1) 200 else error.core
                    remodel.msg = if (error.core != -1) error.msg else "成功"
                }
                if (it.isActive)
                    it.resume(remodel)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            val remodel = Response<Any>(null, e)
            if (it.isActive)
                it.resume(remodel)
        }
    } }
}

/**
 * TRACE variant from HttpManager.trace, and the last of the eight copies; it resumes the caller
 * with exactly one Response unless the coroutine was cancelled first.
 */
suspend fun traceHttpModel(
    url: String,
    params: HttpParams?,
    header: HttpHeaders?,
    isUseCache: Boolean,
    cacheKey: String?,
    cacheTime: Long?,
    converter: Converter<Any>
): Response<Any> {
    return withContext(Dispatchers.IO) { suspendCancellableCoroutine {
        val request = HttpManager.trace(url)
        params?.let {
            request.params(it)
        }
        header?.let {
            request.headers(it)
        }
        if (isUseCache) {
            request.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
            if (cacheKey != null) request.cacheKey(cacheKey)
            request.cacheTime(cacheTime ?: TimeUnit.HOURS.toMillis(2))
        }
        request.converter(converter)
        try {
            val call = request.adapt()
            it.invokeOnCancellation { call.cancel() }
            // A cancelled call is handled through the hook registered just above, exactly as in
            // the other variants.
            val response = call.execute()
            if (response.isSuccessful) {
                val remodel = Response<Any>(response.body(), null)
                val error = ErrorParser.parse(response)
                if (!response.isSuccessful) {
                    remodel.core = error.core
                    remodel.msg = error.msg
                } else {
                    remodel.core = if (error.core == -1) 200 else error.core
                    remodel.msg = if (error.core != -1) error.msg else "成功"
                }
                if (it.isActive)
                    it.resume(remodel)
            } else {
                val throwable: Throwable? = response.exception
                val remodel = Response<Any>(null, throwable)
                val error = ErrorParser.parse(response)
                if (!response.isSuccessful) {
                    remodel.core = error.core
                    remodel.msg = error.msg
                } else {
                    remodel.core = if (error.core == -1) 200 else error.core
                    remodel.msg = if (error.core != -1) error.msg else "成功"
                }
                if (it.isActive)
                    it.resume(remodel)
            }
        } catch (e: Throwable) {
            // As in every variant, an exception from building the call or parsing its result is
            // returned inside the Response, not thrown to the caller.
            e.printStackTrace()
            val remodel = Response<Any>(null, e)
            if (it.isActive)
                it.resume(remodel)
        }
    } }
}
