/*
 * Holds a lazy holder that builds one instance under a lock, on first read.
 */
package com.velviria.lorneto.lib_base.order

import kotlin.LazyThreadSafetyMode

/**
 * 功能描述: 管理器
 */
class LuoPanRecordManager {
    companion object {
        private val instanceHolder = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LuoPanRecordManager() }
    }

}
