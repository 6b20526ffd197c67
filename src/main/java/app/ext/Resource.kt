/*
 * Extension functions that resolve resources and convert units through the application context
 * held by AppContextHolder, so callers need no local Context. On the lookup functions, the
 * receiver Int is the resource id.
 */
package app.ext

import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.annotation.ArrayRes
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IntegerRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import appcontext.AppContextHolder

fun @receiver:ColorRes Int.getColor(): Int = ContextCompat.getColor(AppContextHolder.getInstance().context, this)

/**
 * The 0.5 is added to the float result. At density 2.0, for example, 10f gives 20.5f.
 */
fun Float.dpToPx(): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, AppContextHolder.getInstance().context.resources.displayMetrics) + 0.5f

/**
 * Adding 0.5 before toInt rounds positive results to the nearest integer. At density 1.5, 3 gives
 * 4.5, then 5.0, then 5. Negative results are truncated toward zero.
 */
fun Int.dpToPxInt(): Int =
    (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), AppContextHolder.getInstance().context.resources.displayMetrics) + 0.5f).toInt()

fun @receiver:DrawableRes Int.getDrawable(): Drawable? = ContextCompat.getDrawable(AppContextHolder.getInstance().context, this)

fun @receiver:IntegerRes Int.getInteger(): Int = AppContextHolder.getInstance().context.resources.getInteger(this)

/**
 * Uses the sp unit, so the result follows the display metrics' text scaling as well as density.
 */
fun Float.spToPx(): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this, AppContextHolder.getInstance().context.resources.displayMetrics) + 0.5f

fun @receiver:StringRes Int.getStringRes(): String =
    AppContextHolder.getInstance().context.getString(this)

fun @receiver:StringRes Int.getStringFormatted(vararg formatArgs: Any): String =
    AppContextHolder.getInstance().context.getString(this, *formatArgs)

fun @receiver:ArrayRes Int.getStringArrayRes(): Array<String> = AppContextHolder.getInstance().context.resources.getStringArray(this)
