/*
 * Sets each item's offsets from its adapter position and the layout type. Any type string other
 * than the grid and horizontal ones is treated as a vertical list.
 */
package recycler

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Gaps between the items of a block list: linear_vertical_type, linear_horizontal_type or
 * grid_vertical_type (spanCount columns); the last row/item also gets the bottom offset.
 */
class SpacingItemDecoration(
    private val left: Int,
    private val top: Int,
    private val right: Int,
    private val bottom: Int,
    private val type: String,
    private val space: Int,
    private val spanCount: Int = 1,
) : RecyclerView.ItemDecoration() {

    /** Grid form: column gap, bottom offset, type, column count, row gap. */
    constructor(columnSpace: Int, bottom: Int, type: String, spanCount: Int, rowSpace: Int) :
        this(columnSpace, 0, 0, bottom, type, rowSpace, spanCount)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // NO_POSITION (-1), e.g. for a view being removed, gets no offsets.
        if (position < 0) return
        val count = parent.adapter?.itemCount ?: 0
        when (type) {
            "grid_vertical_type" -> {
                val column = position % spanCount
                // Splits the column gap so every column loses the same width: spanCount 3 and left
                // 30 give left/right offsets of 0/20, 10/10 and 20/0, each 20 in total.
                outRect.left = column * left / spanCount
                outRect.right = left - (column + 1) * left / spanCount
                outRect.top = if (position >= spanCount) space else 0
                // Last-row test: with 7 items and 3 columns the rows are 0 to 2, and only position
                // 6 lies in row 2, so only it gets the bottom offset.
                if (position / spanCount == (count - 1) / spanCount) outRect.bottom = bottom
            }
            "linear_horizontal_type" -> {
                // The first item gets only the left offset; each later item adds space before it.
                outRect.set(if (position > 0) space + left else left, top, right, bottom)
            }
            else -> {
                // Vertical list: space goes above every item but the first, and the bottom offset
                // only under the last.
                outRect.set(left, if (position > 0) space + top else top, right, if (position == count - 1) bottom else 0)
            }
        }
    }
}
