/*
 * Open base class holding the click fields shared by blocks and their items.
 */
package oms.mmc.repository.dto.model

/** What a click on a block or an item opens (content_type + content) and reports (trackPoint). */
open class AdClickModel {
    var title: String? = null
    var trackPoint: String? = null
    var isEnableClick: Boolean = true
    var contentType: String? = null
    var content: String? = null
}
