/*
 * Click extensions that route listeners through ClickHelper, and helpers that replace a TextView's
 * text with a plain copy carrying one style span over its full length.
 */
package app.ext

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import util.ClickHelper

fun View.setOnClick(listener: View.OnClickListener) {
    ClickHelper.bind(this, listener)
}

fun View.setOnClickFunc(listener: (View) -> Unit) {
    ClickHelper.bind(this) { listener.invoke(it) }
}

fun TextView.setBold() {
    // toString drops any existing spans, so earlier styling is lost and only this span remains.
    val spannableString = SpannableString(this.text.toString())
    spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, this.text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    this.text = spannableString
}

fun TextView.clearBold() {
    // Rebuilding from plain text already removes bold, and the NORMAL span is added over that
    // copy.
    val spannableString = SpannableString(this.text.toString())
    spannableString.setSpan(StyleSpan(Typeface.NORMAL), 0, this.text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    this.text = spannableString
}
