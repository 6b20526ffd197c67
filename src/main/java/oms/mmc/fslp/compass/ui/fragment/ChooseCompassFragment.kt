/*
 * Shows the chooser as one vertical list whose rows are the bean classes of the entiy package,
 * each drawn by its own binder. ChooseCompassViewModel reads the type from the fragment's
 * arguments, loads the rows and returns them through its callback. The callback replaces the
 * adapter's items and ends the pull-to-refresh, and pulling down loads again. The HD and normal
 * compass binders share one goPay action.
 */
package oms.mmc.fslp.compass.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.velviria.lorneto.lib_base.router.RouteNavigator
import compass.databinding.FragmentChooseCompassBinding
import oms.mmc.fslp.compass.R
import oms.mmc.fslp.compass.entiy.CompassChooseBackgroundBean
import oms.mmc.fslp.compass.entiy.CompassChooseHdBean
import oms.mmc.fslp.compass.entiy.CompassChooseNormalBean
import oms.mmc.fslp.compass.entiy.CompassChooseTitleBean
import oms.mmc.fslp.compass.ui.adapter.CompassChooseBackgroundBinder
import oms.mmc.fslp.compass.ui.adapter.CompassChooseHdCompassItemBinder
import oms.mmc.fslp.compass.ui.adapter.CompassChooseNormalBinder
import oms.mmc.fslp.compass.ui.adapter.CompassChooseTitleBinder
import oms.mmc.fslp.compass.viewmodel.ChooseCompassViewModel
import recycler.CommonAdapter

/**
 * The compass chooser (fragment_choose_compass): the HD and normal compass sections of
 * ChooseCompassViewModel; its arguments' "type" picks the sections ("1" compasses, "2" backgrounds). A locked
 * compass leads to the VIP page.
 */
class ChooseCompassFragment : Fragment() {
    private var binding: FragmentChooseCompassBinding? = null
    /**
     * Lazy, so the model is first created in onViewCreated, once the fragment is attached.
     */
    private val viewModel by lazy { ViewModelProvider(this)[ChooseCompassViewModel::class.java] }
    /**
     * Created once per fragment instance, so it outlives a recreated view; its binders are
     * registered in onViewCreated.
     */
    private val adapter = CommonAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentChooseCompassBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity() as AppCompatActivity
        val goPay = { RouteNavigator.navigate("/integral/vip") }
        adapter.register(CompassChooseTitleBean::class.java, CompassChooseTitleBinder())
        adapter.register(CompassChooseHdBean::class.java, CompassChooseHdCompassItemBinder(activity, goPay))
        adapter.register(CompassChooseNormalBean::class.java, CompassChooseNormalBinder(activity, goPay))
        adapter.register(CompassChooseBackgroundBean::class.java, CompassChooseBackgroundBinder(activity))

        // The field is copied into a local so the rest of the setup works on one non-null binding;
        // without a view, setup stops here, after the binders are already registered.
        val binding = binding ?: return
        binding.topBar.titleView.setText(R.string.compass_change)
        binding.luoPanRecycler.layoutManager = LinearLayoutManager(activity)
        binding.luoPanRecycler.adapter = adapter
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setOnRefreshListener { viewModel.loadData() }

        viewModel.context = activity
        // The type is read before isBackgroundOnly is asked and before the first load.
        viewModel.readTypeFromBundle(arguments)
        if (viewModel.isBackgroundOnly()) binding.topBar.titleView.setText(R.string.compass_background_change)
        // The callback reaches the refresh layout through the field, not the local, so a result
        // arriving after onDestroyView finds null and skips finishing the refresh.
        viewModel.callback = { list ->
            adapter.items = list
            adapter.notifyDataSetChanged()
            this.binding?.refreshLayout?.finishRefresh()
        }
        viewModel.loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The model outlives the view. Clearing its callback and the binding keeps it from
        // reaching the views of a destroyed layout.
        viewModel.callback = null
        binding = null
    }
}
