/*
 * Binds one background section row. Each bind gives the row's inner RecyclerView a three-column
 * grid and a fresh CommonAdapter over the section's pictures, with BackgroundItemBinder drawing
 * each cell. A cell loads its picture with Glide and sets its button status by comparing its URL
 * with the stored background. A tap stores the new URL, returns result 10091 to the hosting
 * activity and closes it.
 */
package oms.mmc.fslp.compass.ui.adapter

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.velviria.lorneto.pass.AppConfigProvider
import com.velviria.lorneto.pass.module.bean.CompassBackgroundImageBean
import oms.mmc.fslp.compass.R
import oms.mmc.fslp.compass.entiy.CompassChooseBackgroundBean
import recycler.ItemBinder
import recycler.ItemHolder
import recycler.CommonAdapter
import style.ButtonStyle

/** The background section as a grid of three columns; a tap makes that picture the compass screen's background. */
class CompassChooseBackgroundBinder(private val context: Activity) : ItemBinder<CompassChooseBackgroundBean>() {

    override fun getLayoutId(): Int = R.layout.item_compass_choose_common_rv

    override fun onBindViewHolder(holder: ItemHolder, item: CompassChooseBackgroundBean) {
        val recyclerView = holder.getView<RecyclerView>(R.id.CompassChooseItem_commonRv)
        // A new layout manager and a new adapter are set on every bind, so a recycled row never
        // keeps the cells of the section it showed before.
        recyclerView.layoutManager = GridLayoutManager(context, 3)
        val adapter = CommonAdapter(item.list)
        adapter.register(CompassBackgroundImageBean::class.java, BackgroundItemBinder())
        recyclerView.adapter = adapter
    }

    inner class BackgroundItemBinder : ItemBinder<CompassBackgroundImageBean>() {
        override fun getLayoutId(): Int = R.layout.item_compass_choose_background

        override fun onBindViewHolder(holder: ItemHolder, item: CompassBackgroundImageBean) {
            Glide.with(context).load(item.img).into(holder.getView<ImageView>(R.id.ItemCompassBg_ivImg))
            ButtonStyle.setStatus(holder.getView<TextView>(R.id.ItemCompassBg_tvOperate),
                if (item.img == AppConfigProvider.instance.compassBgUrl) 3 else 1)
            holder.itemView.setOnClickListener {
                AppConfigProvider.instance.compassBgUrl = item.img
                // The host learns of the change only through this result code; the URL itself is
                // read back from AppConfigProvider.
                context.setResult(10091)
                context.finish()
            }
        }
    }
}
