/*
 * A padded card that fills a title, three text fields and a lamp image from either a single-lamp
 * or a group-lamp model. A setter may run before or after inflation finishes. Each setter stores
 * its model and binds at once only if inflation is done, and onFinishInflate binds whatever is
 * already stored. If both models are set, the group values are written second and are the ones
 * shown.
 */
package com.talvavan.mingdeng.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.talvavan.mingdeng.R
import com.talvavan.mingdeng.model.GroupLampDetailData
import com.talvavan.mingdeng.model.LampDetailData
import imageloader.ImageLoader
import oms.mmc.util.ViewUtils

class MdDetailGxIntroduceView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    private val lampImage: ImageView
    private val profileText: TextView
    private val descriptionText: TextView
    private val functionText: TextView
    private val adaptText: TextView
    private var lampData: LampDetailData? = null
    private var groupLampData: GroupLampDetailData? = null
    /**
     * Set only in onFinishInflate. Until then the setters store data without touching the child
     * views.
     */
    private var isInflateFinishedFinish = false

    init {
        // attachToRoot is true, so the inflated children are added to this layout and rootView is
        // this view itself.
        val rootView = LayoutInflater.from(context).inflate(R.layout.qfmd_view_detail_gx_layout, this, true)
        this.setBackgroundResource(R.drawable.qfmd_detail_gx_content_bg)
        // One 30 dp value, converted to pixels, is used for all four sides of padding.
        val layoutMargin = ViewUtils.dpToPx(context, 30f)
        setPadding(layoutMargin, layoutMargin, layoutMargin, layoutMargin)
        lampImage = rootView.findViewById(R.id.MdDetail_tvGxLampImg)
        profileText = rootView.findViewById(R.id.MdDetail_tvGxTitle)
        descriptionText = rootView.findViewById(R.id.MdDetail_tvGxDescriptionValue)
        functionText = rootView.findViewById(R.id.MdDetail_tvGxFunctionValue)
        adaptText = rootView.findViewById(R.id.MdDetail_tvGxAdaptValue)
    }

    /**
     * The framework calls this only when the view itself is inflated from XML. If the view is
     * built in code, the flag stays false and the setters never bind.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        isInflateFinishedFinish = true
        bindData()
    }

    private fun bindData() {
        lampData?.let {
            profileText.text = it.profile
            descriptionText.text = it.desc
            functionText.text = it.effect
            adaptText.text = it.target

            val imageLoader = ImageLoader.getInstance()
            // The default drawable is shown until the image loads. The context must be an Activity
            // for this cast.
            imageLoader.display(
                context as Activity, it.image, lampImage, R.drawable.qifu_lamp_default
            )
        }

        // Runs after the lampData block, so when both models are set, these values overwrite it.
        groupLampData?.let {
            profileText.text = it.profile
            descriptionText.text = it.desc
            functionText.text = it.effect
            adaptText.text = it.target

            val imageLoader = ImageLoader.getInstance()
            imageLoader.display(
                context as Activity, it.image, lampImage, R.drawable.qifu_lamp_default
            )
        }
    }


    fun setupGroupLampData(lampDetailData: GroupLampDetailData) {
        this.groupLampData = lampDetailData
        if (isInflateFinishedFinish) bindData()
    }

    fun setupLampData(lampDetailData: LampDetailData) {
        this.lampData = lampDetailData
        if (isInflateFinishedFinish) bindData()
    }

}
