/*
 * An image loading contract with untyped sources; Java callers get no default for defaultImage and
 * must pass it.
 */
package app.state2

import android.app.Activity
import android.widget.ImageView

interface ImageLoadRequest {
    fun loadImage(activity: Activity?, o: Any?, view: ImageView?, defaultImage: Int = 0)

    fun preloadImage(activity: Activity?, o: Any?)

    fun loadImageOrGif(activity: Activity?, o: Any?, view: ImageView?, defaultImage: Int = 0)
}
