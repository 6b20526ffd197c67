/*
 * A SpannableString whose styling calls apply a span over each stored range; the range list starts
 * as the whole text. setRange replaces the list with a single range, so call it before bold or
 * setColor. Spans applied earlier stay in place.
 */
package com.velviria.lorneto.lib_base.utils

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * 构建一个带样式的单范围模式的文本。
 */
class StyledText(private val context: Context, text: CharSequence): SpannableString(text) {

    private val flags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE

    private val ranges: MutableList<Pair<Int, Int>> = mutableListOf(Pair(0, text.length))

    private fun StyledText.applyStyle(style: Int): StyledText = apply {
        ranges.forEach { (start, end) ->
            setSpan(
                StyleSpan(style),
                start, end,
                flags
            )
        }
    }

    fun StyledText.applySpan(span: Any): StyledText = apply {
        ranges.forEach { (start, end) ->
            setSpan(span, start, end, flags)
        }
    }

    fun bold(): StyledText = applyStyle(Typeface.BOLD)

    fun setRange(start: Int, end: Int): StyledText = apply {
        ranges.clear()
        // end is inclusive: setRange(2, 4) stores (2, 5), which styles characters 2 through 4.
        ranges.add(Pair(start, end + 1))
    }

    /**
     * 设置颜色
     * @param color 颜色资源id
     */
    fun setColor(@ColorRes color: Int) = applySpan(ForegroundColorSpan(ContextCompat.getColor(context, color)))

}
