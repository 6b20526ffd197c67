/*
 * Base for decoders that turn a source of type T into a bitmap, or null.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory

abstract class BitmapDecoder<T> {
    abstract fun decode(data: T, ops: BitmapFactory.Options): Bitmap?
}
