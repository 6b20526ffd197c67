/*
 * Measures its height as the status bar height given by StatusBarHelper, whatever the height spec,
 * while its width follows the parent's spec.
 */
package oms.mmc.fastlist.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import util.StatusBarHelper

class StatusBarHeightView : View {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            StatusBarHelper.getStatusBarHeight(context)
        )
    }
}
