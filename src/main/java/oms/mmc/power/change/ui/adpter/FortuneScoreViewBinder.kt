/*
 * Binds the four fortune-type tabs, picking a selected or unselected icon by row position and
 * showing each item's text. The binder holds the selected position itself. A tap stores the new
 * position and passes it to onSelectCallback. The icons only change when rows are bound again.
 */
package oms.mmc.power.change.ui.adpter

import android.widget.ImageView
import android.widget.TextView
import app.ext.setOnClickFunc
import oms.mmc.power.R
import recycler.ItemHolder as BaseViewHolder
import recycler.ItemBinder

class FortuneScoreViewBinder(
    val onSelectCallback: (Int) -> Unit
) : ItemBinder<String>() {
    /**
     * Starts at 3, so the fourth tab shows its selected icon until a tap changes it.
     */
    private var selectedType = 3

    override fun getLayoutId(): Int = R.layout.item_view_fortune_type

    override fun onBindViewHolder(holder: BaseViewHolder, item: String) {
        holder.getView<ImageView>(R.id.vFortuneTypeItemSelect).setBackgroundResource(
            when (holder.adapterPosition) {
                0 -> if (0 == selectedType) {
                    R.drawable.fslp_home_fortune_score_total_selected
                } else {
                    R.drawable.fslp_home_fortune_score_total_unselect
                }
                1 -> if (1 == selectedType) {
                    R.drawable.fslp_home_fortune_score_career_selected
                } else {
                    R.drawable.fslp_home_fortune_score_career_unselect
                }
                2 -> if (2 == selectedType) {
                    R.drawable.fslp_home_fortune_score_wealth_selected
                } else {
                    R.drawable.fslp_home_fortune_score_wealth_unselect
                }
                else -> if (3 == selectedType) {
                    R.drawable.fslp_home_fortune_score_emotion_selected
                } else {
                    R.drawable.fslp_home_fortune_score_emotion_unselect
                }
            }
        )

        holder.getView<TextView>(R.id.vFortuneTypeItemContent).text = item

        holder.itemView.setOnClickFunc {
            // adapterPosition is read when the click happens rather than at bind time, so the
            // stored index matches the row's position when it is tapped.
            selectedType = holder.adapterPosition
            onSelectCallback(holder.adapterPosition)
        }
    }
}
