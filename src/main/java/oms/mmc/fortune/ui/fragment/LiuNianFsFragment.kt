/*
 * Shows a yearly direction chart: a title with the chosen year, previous and next buttons that
 * move it within the view model's year range, and a nine-cell grid whose cells are coloured and
 * labelled from per-year tables. The selected year lives in the view model. The navigation
 * listener asks it for the next year, and setYear checks and stores that year, then updates the
 * title, button states and banner. The listener then tells the grid to redraw. Tapping a cell
 * turns the view model's order entry for that position into a direction enum and opens the
 * analysis screen for that direction and year.
 */
package oms.mmc.fortune.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import app.base.BaseBindingFragment
import binding.LiuNianFsBinding
import com.velviria.lorneto.lib_base.impl.CommonData
import com.velviria.lorneto.pass.view.ResizableImageView
import oms.mmc.fastlist.view.TopBarView
import oms.mmc.fortune.R
import oms.mmc.fortune.view.NestGridView
import oms.mmc.fortune.viewmodel.LiunianViewModel
import app.lorneto.IntentRouter
import oms.mmc.fast.base.util.ResUtils

class LiuNianFsFragment : BaseBindingFragment<LiuNianFsBinding>() {

    /**
     * Scoped to this fragment by viewModels, so selectedYear and the year tables outlive a view
     * rebuild such as a rotation.
     */
    private val viewModel by viewModels<LiunianViewModel>()
    /**
     * Set once the view exists and handed to the view model on every accepted year change; null
     * until onViewCreated runs.
     */
    private var bannerView: ResizableImageView? = null

    override fun createViewBinding() = LiuNianFsBinding.inflate(layoutInflater)

    override fun initView() {
        // One action item: its label paired with a listener that opens the main screen.
        requireView().findViewById<TopBarView>(R.id.vLiuNianTopBar).setActionItems(
            listOf(listOf(getString(R.string.fslp_liunian_bazi), View.OnClickListener { IntentRouter.startMainActivity(requireContext()) }))
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bannerView = view.findViewById(com.velviria.lorneto.R.id.fslp_liunian_banner)
        // The adapter reads viewModel.selectedYear at draw time, so the grid has to be refreshed
        // after each year change.
        requireView().findViewById<NestGridView>(R.id.vLiuNianGridView).adapter = GridViewAdapter()
        requireView().findViewById<NestGridView>(R.id.vLiuNianGridView).setOnItemClickListener { parent, view, position, id ->
            val direction = viewModel.order[position]
            IntentRouter.startLiunianAnalysis(requireContext(), CommonData.FangXiang.valueOf(direction), viewModel.selectedYear)
        }

        setupNavigation(view)
    }

    private fun setupNavigation(view: View) {
        // Draws the title and button states for the year the view model already holds, before any
        // click happens.
        setYear(viewModel.selectedYear)
        // One listener serves both buttons and tells them apart by comparing the clicked view with
        // each button.
        val listener = NavClickListener()
        requireView().findViewById<ImageView>(R.id.vLiuNianPreviousBtn).setOnClickListener(listener)
        requireView().findViewById<ImageView>(R.id.vLiuNianNextBtn).setOnClickListener(listener)
    }

    inner class NavClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            // stepYear(true) is used for the previous button and stepYear(false) for the next one;
            // any other view leaves without changes.
            val target = when (view) {
                requireView().findViewById<ImageView>(R.id.vLiuNianPreviousBtn) -> viewModel.stepYear(true)
                requireView().findViewById<ImageView>(R.id.vLiuNianNextBtn) -> viewModel.stepYear(false)
                else -> return
            }
            setYear(target)
            // Runs even when setYear rejected the year, in which case the grid redraws the
            // unchanged year.
            requireView().findViewById<NestGridView>(R.id.vLiuNianGridView).adapter.let { (it as GridViewAdapter).notifyDataSetChanged() }
        }
    }

    /**
     * Accepts only years in minYear..maxYear; for example, with a range of 2017 to 2022, 2023 is
     * ignored and 2020 enables both buttons.
     */
    private fun setYear(year: Int) {
        val validYear = viewModel.run {
            // This return leaves setYear itself, which is allowed because run is inline, so an
            // out-of-range year changes neither the stored year nor the screen.
            if (year < minYear || year > maxYear) return
            year.also { selectedYear = it }
        }

        requireView().findViewById<TextView>(R.id.vLiuNianTitle).text = ResUtils.getFormatString(R.string.fslp_ln_title, validYear)
        with(requireView()) {
            // The branches are tested in order, so a year equal to maxYear takes the first branch
            // even if it also equals minYear.
            when {
                validYear == viewModel.maxYear -> {
                    findViewById<ImageView>(R.id.vLiuNianPreviousBtn).isEnabled = true
                    findViewById<ImageView>(R.id.vLiuNianNextBtn).isEnabled = false
                }
                validYear in (viewModel.minYear + 1)..(viewModel.maxYear - 1) -> {
                    findViewById<ImageView>(R.id.vLiuNianPreviousBtn).isEnabled = true
                    findViewById<ImageView>(R.id.vLiuNianNextBtn).isEnabled = true
                }
                validYear == viewModel.minYear -> {
                    findViewById<ImageView>(R.id.vLiuNianPreviousBtn).isEnabled = false
                    findViewById<ImageView>(R.id.vLiuNianNextBtn).isEnabled = true
                }
            }
        }
        // Called after each accepted year, so the banner follows the stored year.
        viewModel.showBanner(_mActivity, bannerView)
    }

    /**
     * Reports nine cells, one per grid position read from the direction and year tables; getItem
     * returns a constant 1 and carries no cell data.
     */
    private inner class GridViewAdapter : BaseAdapter() {
        override fun getCount(): Int {
            return 9
        }

        override fun getItem(position: Int): Any {
            return 1
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup?): View? {
            val viewHolder: ViewHolder?
            var rowView = convertView
            // A fresh row is inflated and its child views are cached in its tag, while a recycled
            // row gets them back from that tag.
            if (rowView == null) {
                //获取View
                rowView = LayoutInflater.from(requireContext()).inflate(R.layout.layout_liunian_gridview_item, null)
                viewHolder = ViewHolder()
                viewHolder.setDirectionView(rowView.findViewById<TextView>(R.id.fslp_liunian_direction))
                viewHolder.setInfoView(rowView.findViewById<TextView>(R.id.fslp_liunian_info))
                viewHolder.setIconView(rowView.findViewById<ImageView>(R.id.fslp_liunian_icon))
                viewHolder.setCenterView(rowView.findViewById<ImageView>(R.id.fslp_liunian_center))
                rowView.tag = viewHolder
            } else {
                viewHolder = rowView.tag as ViewHolder
            }

            //设置数据
            viewHolder.getDirectionView()?.text = viewModel.directions[position]
            // These defaults stay for any year outside 2017 to 2022, giving the row resource 0 and
            // empty info text.
            var bg = 0
            var info = ""
            var icon = 0
            viewModel.run {
                // Each year case reads the same position from its palette, info and flag tables; a
                // true flag picks the ji icon and a false one the xiong icon. For example, in 2019
                // position 4 uses palette2019[4], info2019[4] and flags2019[4].
                when (selectedYear) {
                    2017 -> {
                        bg = palette2017[position]
                        info = info2017[position]
                        icon = if (flags2017[position]) {
                            com.velviria.lorneto.R.drawable.fslp_liunian_ji
                        } else {
                            com.velviria.lorneto.R.drawable.fslp_liunian_xiong
                        }
                    }

                    2018 -> {
                        bg = palette2018[position]
                        info = info2018[position]
                        icon = if (flags2018[position]) {
                            com.velviria.lorneto.R.drawable.fslp_liunian_ji
                        } else {
                            com.velviria.lorneto.R.drawable.fslp_liunian_xiong
                        }
                    }

                    2019 -> {
                        bg = palette2019[position]
                        info = info2019[position]
                        icon = if (flags2019[position]) {
                            com.velviria.lorneto.R.drawable.fslp_liunian_ji
                        } else {
                            com.velviria.lorneto.R.drawable.fslp_liunian_xiong
                        }
                    }

                    2020 -> {
                        bg = palette2020[position]
                        info = info2020[position]
                        icon = if (flags2020[position]) {
                            com.velviria.lorneto.R.drawable.fslp_liunian_ji
                        } else {
                            com.velviria.lorneto.R.drawable.fslp_liunian_xiong
                        }
                    }

                    2021 -> {
                        bg = palette2021[position]
                        info = info2021[position]
                        icon = if (flags2021[position]) {
                            com.velviria.lorneto.R.drawable.fslp_liunian_ji
                        } else {
                            com.velviria.lorneto.R.drawable.fslp_liunian_xiong
                        }
                    }

                    2022 -> {
                        bg = palette2022[position]
                        info = info2022[position]
                        icon = if (flags2022[position]) {
                            com.velviria.lorneto.R.drawable.fslp_liunian_ji
                        } else {
                            com.velviria.lorneto.R.drawable.fslp_liunian_xiong
                        }
                    }
                }
            }
            // A resource of 0 removes the row background, which happens for years without a table.
            rowView?.setBackgroundResource(bg)
            viewHolder.getInfoView()?.text = info
            // After the icon is set, the info text just written is also stored on the row under
            // tag_liunian_gezi_title, a key separate from the default tag that holds the view
            // holder.
            viewHolder.getIconView()?.setImageResource(icon)

            //设置标记数据
            rowView?.setTag(R.id.tag_liunian_gezi_title, viewHolder.getInfoView()!!.text.toString())
            return rowView
        }
    }

    /**
     * Caches the cell's child views so recycled rows skip the lookups; the adapter reads the
     * direction, info and icon views through its getters.
     */
    private class ViewHolder {
        private var directionView: TextView? = null
        private var infoView: TextView? = null
        private var iconView: ImageView? = null
        private var centerView: ImageView? = null

        fun getDirectionView(): TextView? {
            return directionView
        }

        fun getIconView(): ImageView? {
            return iconView
        }

        fun getInfoView(): TextView? {
            return infoView
        }

        fun setDirectionView(directionView: TextView?) {
            this.directionView = directionView
        }

        fun setIconView(iconView: ImageView?) {
            this.iconView = iconView
        }

        fun setCenterView(centerView: ImageView?) {
            this.centerView = centerView
        }

        fun setInfoView(infoView: TextView?) {
            this.infoView = infoView
        }
    }
}
