/*
 * Picks a power-of-two inSampleSize from image bounds already read into the options.
 */
package app.image

import android.graphics.BitmapFactory

object SampleSizeCalculator {
    fun calculateInSampleSize(
        options: BitmapFactory.Options,
        reqWidth: Int,
        reqHeight: Int
    ): Int {
        val (height, width) = options.run { outHeight to outWidth }

        var inSampleSize = 1
        // Example: a 4000x3000 image with 1000x1000 requested gives halves of 2000 and 1500. Size
        // 1 passes and doubles to 2, then 750 is below 1000, so 2 is returned. Non-positive
        // requests return 1.
        if (reqHeight > 0 && reqWidth > 0 && (height > reqHeight || width > reqWidth)) {
            val halfHeight = height / 2
            val halfWidth = width / 2
            // Largest power of two that keeps both sides at least the requested size
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }
}
