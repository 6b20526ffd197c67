/*
 * A singleton success callback that does nothing with the stream.
 */
package com.velviria.lorneto.lib_base.utils

import java.io.InputStream

/**
 * 预下载成功的函数回调，此处为空实现
 */
object PreDownLoadInputStreamCallback : (InputStream) -> Unit {

    override fun invoke(stream: InputStream) {
    }

}
