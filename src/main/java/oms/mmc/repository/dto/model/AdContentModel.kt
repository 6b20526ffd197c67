/*
 * One content item of a block, adding an image and a subtitle.
 */
package oms.mmc.repository.dto.model

class AdContentModel : AdClickModel() {
    var img: String? = null
    var subTitle: String? = null
}
