/*
 * A singleton error callback that ignores every exception passed to it.
 */
package com.velviria.lorneto.lib_base.utils

/**
 * 预下载错误的函数回调
 * 此处为空实现
 */
object PreDownLoadErrorCallback : (Exception) -> Unit {

    override fun invoke(error: Exception) {
        //什么都不做
    }

}
