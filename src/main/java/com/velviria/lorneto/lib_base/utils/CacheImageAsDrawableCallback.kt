/*
 * Fetches a Drawable with Glide at IMMEDIATE priority by blocking on the submitted request's get,
 * then hands it to the callback. Any exception is logged under the loader's class name instead.
 */
package com.velviria.lorneto.lib_base.utils

import android.app.Activity
import android.graphics.drawable.Drawable
import android.util.Log
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions

/**
 * 以最高优先级同步获取图片的Drawable并回调，失败时打印错误日志。
 * 获取过程会阻塞当前线程
 */
class CacheImageAsDrawableCallback(
    private val callback: (Drawable) -> Unit,
    private val loader: FastGlideImageLoader,
) : (Activity, Any) -> Any {

    override fun invoke(activity: Activity, resUrls: Any): Any = try {
        callback.invoke(
            Glide.with(activity)
                .load(resUrls)
                .apply(RequestOptions().priority(Priority.IMMEDIATE))
                .submit().get()
        )
    } catch (e: Exception) {
        // The try branch yields Unit and this branch yields Log.e's Int, which is why invoke
        // returns Any.
        Log.e(loader.javaClass.simpleName, e.message ?: "")
    }

}
