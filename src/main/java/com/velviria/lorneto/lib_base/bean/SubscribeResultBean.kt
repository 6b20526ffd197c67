/*
 * The parsed subscription answer, with data typed nullable so that callers must handle an answer
 * without it.
 */
package com.velviria.lorneto.lib_base.bean

import java.io.Serializable

/** Answer of the subscription status request; expired_at is in seconds. */
data class SubscribeResultBean(val data: Data?) : Serializable {
    data class Data(val expired_at: Long) : Serializable
}
