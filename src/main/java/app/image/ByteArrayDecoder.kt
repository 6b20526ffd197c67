/*
 * Decodes the whole byte array into a bitmap with the given options.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory

object ByteArrayDecoder : BitmapDecoder<ByteArray>() {
    override fun decode(data: ByteArray, ops: BitmapFactory.Options): Bitmap? {
        return BitmapFactory.decodeByteArray(data, 0, data.size, ops)
    }
}
