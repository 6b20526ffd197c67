/*
 * Binds a section of ordinary compasses as a nested five-column grid. Every CompassBean cell is
 * handed to a CompassItemBinder that shares this binder's activity and pay callback.
 */
package oms.mmc.fslp.compass.ui.adapter

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import recycler.ItemBinder
import recycler.ItemHolder as BaseViewHolder
import recycler.CommonAdapter
import com.velviria.lorneto.pass.module.bean.CompassBean
import oms.mmc.fslp.compass.R
import oms.mmc.fslp.compass.entiy.CompassChooseNormalBean

class CompassChooseNormalBinder(
    private val activity: AppCompatActivity,
    private val goPayCallback: () -> Unit
) : ItemBinder<CompassChooseNormalBean>() {

    override fun getLayoutId(): Int {
        return R.layout.item_compass_choose_common_rv
    }

    override fun onBindViewHolder(holder: BaseViewHolder, item: CompassChooseNormalBean) {
        val recyclerView = holder.getView<RecyclerView>(R.id.CompassChooseItem_commonRv)
        // The grid and adapter are rebuilt on every bind, so a recycled row shows only this
        // section's list; this grid has five columns where the HD section has three.
        recyclerView.layoutManager = GridLayoutManager(activity, 5)
        val adapter = CommonAdapter(item.list)
        adapter.register(
            CompassBean::class.java,
            CompassItemBinder(
                activity,
                goPayCallback
            )
        )
        recyclerView.adapter = adapter
    }

}
