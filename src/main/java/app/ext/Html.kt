/*
 * Parses a string as HTML into styled text, using legacy mode on API 24 and later.
 */
package app.ext

import android.os.Build
import android.text.Html
import android.text.Spanned

fun String.fromHtml(): Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
    Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
} else {
    Html.fromHtml(this)
}
