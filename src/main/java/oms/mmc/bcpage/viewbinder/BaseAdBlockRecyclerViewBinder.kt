/*
 * Base binder for ad blocks that show their entries in a nested RecyclerView. Each bind first
 * draws the title through the parent class. It then applies the block's margins, background and
 * padding, and rebuilds the inner list from scratch. Subclasses choose the arrangement through
 * createLayoutManager and createItemDecoration. They can also change each entry's height through
 * getItemHeight, or the binder used for entries through addContentBinder.
 */
package oms.mmc.bcpage.viewbinder

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.ext.dpToPxInt
import oms.mmc.bcpage.R
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.repository.dto.model.AdBlockModel
import oms.mmc.repository.dto.model.AdContentModel
import recycler.ItemHolder
import recycler.CommonAdapter

abstract class BaseAdBlockRecyclerViewBinder(
    private val activity: FragmentActivity,
    config: BCPageConfig,
) : BaseAdBlockTitleViewBinder(activity, config) {

    override fun getLayoutId() = R.layout.item_ad_block

    override fun onBindViewHolder(holder: ItemHolder, item: AdBlockModel) {
        // The title helper may return early in its image case, but that return only ends the
        // helper, so the steps below still run.
        super.onBindViewHolder(holder, item)
        // Margins are set only when the row's params are RecyclerView.LayoutParams; bottom spacing
        // is handled by the decoration instead.
        holder.itemView.layoutParams?.let {
            if (it is RecyclerView.LayoutParams) {
                it.topMargin = item.top.dpToPxInt()
                it.leftMargin = item.left.dpToPxInt()
                it.rightMargin = item.right.dpToPxInt()
            }
        }

        if (item.blockBgDrawable != null) {
            holder.itemView.background = item.blockBgDrawable
            holder.itemView.setPadding(
                item.blockPaddingLeft.dpToPxInt(),
                item.blockPaddingTop.dpToPxInt(),
                item.blockPaddingRight.dpToPxInt(),
                item.blockPaddingBottom.dpToPxInt()
            )
        } else {
            // A recycled row may still carry another block's background and padding, so both are
            // reset here.
            holder.itemView.background = ColorDrawable(Color.TRANSPARENT)
            holder.itemView.setPadding(0, 0, 0, 0)
        }

        val vAdBlockRv = holder.getView<RecyclerView>(R.id.vAdBlockRv)
        //移除itemDecoration，避免重复添加
        if (vAdBlockRv.itemDecorationCount != 0) {
            val count = vAdBlockRv.itemDecorationCount
            // Removing at index 0 each time works because the list shifts down after each removal;
            // with two decorations, index 0 is removed twice.
            for (i in 0 until count) {
                vAdBlockRv.removeItemDecorationAt(0)
            }
        }
        //添加itemDecoration，重新设计分割样式
        vAdBlockRv.addItemDecoration(createItemDecoration(item))
        //重置adapter的layout
        vAdBlockRv.layoutManager = createLayoutManager()
        // A new adapter is made on every bind so its content binder gets this block's item and
        // height.
        val adapter = CommonAdapter()
        addContentBinder(adapter, item)
        vAdBlockRv.adapter = adapter
        // A null adList leaves the new adapter empty.
        item.adList?.let {
            adapter.setData(it)
        }
    }

    abstract fun createItemDecoration(item: AdBlockModel): RecyclerView.ItemDecoration
    abstract fun createLayoutManager(): RecyclerView.LayoutManager

    /**
     * Height handed to each content binder; full parent height unless a subclass overrides it.
     */
    protected open fun getItemHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    /**
     * Maps AdContentModel entries to a content binder that is given the activity, config, owning
     * block and item height.
     */
    protected open fun addContentBinder(adapter: CommonAdapter, item: AdBlockModel) {
        adapter.register(
            AdContentModel::class.java,
            AdBlockContentViewBinder(mActivity, config, item, getItemHeight())
        )
    }

}
