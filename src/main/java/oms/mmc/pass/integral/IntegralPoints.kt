/*
 * Reads and writes the points balance and the last sign-in and praise times in the MMKV store with
 * id "integral". Each value reads as 0 until it is first written. The store is looked up on every
 * access, and IntegralManager keeps its wait end times in the same store.
 */
package oms.mmc.pass.integral

import com.tencent.mmkv.MMKV

/** The user's points balance and the times of the last daily sign-in and praise, kept on the device. */
object IntegralPoints {
    private val store get() = MMKV.mmkvWithID("integral")

    @JvmStatic
    fun points(): Int = store.decodeInt("integral_points", 0)

    @JvmStatic
    fun setPoints(points: Int) {
        store.encode("integral_points", points)
    }

    @JvmStatic
    fun getSignTime(): Long = store.decodeLong("integral_sign_time", 0L)

    @JvmStatic
    fun setSignTime(time: Long) {
        store.encode("integral_sign_time", time)
    }

    @JvmStatic
    fun getCommentTime(): Long = store.decodeLong("integral_comment_time", 0L)

    @JvmStatic
    fun setCommentTime(time: Long) {
        store.encode("integral_comment_time", time)
    }
}
