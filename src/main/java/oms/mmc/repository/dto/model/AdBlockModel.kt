/*
 * Mutable model filled field by field, whose derived members turn raw values into what a view
 * needs. blockBgDrawable parses the color text on every read. showTitle combines the switch with
 * whether any header content exists.
 */
package oms.mmc.repository.dto.model

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable

/** One block of a BC page: header (text or image), margins, background and its content items. */
class AdBlockModel : AdClickModel() {
    /** Layout of the items: linear_vertical, linear_horizontal, grid_2, grid_3 or grid_4. */
    var type: String? = null
    var flag: String? = null
    var img: String? = null
    var width: Int = 0
    var height: Int = 0
    var titleMargin: Int = 0
    var isShowTitle: Boolean = true
    var isShowMore: Boolean = false
    var top: Int = 0
    var left: Int = 0
    var right: Int = 0
    var bottom: Int = 0
    var blockBgColor: String? = null
    var blockPaddingLeft: Int = 0
    var blockPaddingTop: Int = 0
    var blockPaddingRight: Int = 0
    var blockPaddingBottom: Int = 0
    var blockVerticalMargin: Int = 0
    var blockHorizontalMargin: Int = 0
    var adList: List<AdContentModel>? = null

    /**
     * Null when no color is set or when parseColor rejects the text. For example, "#FF8800" gives
     * an orange drawable.
     */
    val blockBgDrawable: Drawable?
        get() = blockBgColor?.let { runCatching { ColorDrawable(Color.parseColor(it)) }.getOrNull() }

    /**
     * An enabled header with neither a title nor an image stays hidden.
     */
    fun showTitle() = isShowTitle && (!title.isNullOrEmpty() || !img.isNullOrEmpty())

    /**
     * Only the switch decides this; no content is checked.
     */
    fun showTitleMoreMenu() = isShowMore
}
