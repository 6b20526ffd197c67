package ui.binding

import android.util.SparseArray
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView

/** What a screen binds into its data-binding layout: view model, list parts and extra variables by BR id. */
class BindingConfig(val viewModel: ViewModel?) {
    var adapter: RecyclerView.Adapter<*>? = null
    var layoutManager: RecyclerView.LayoutManager? = null
    var itemDecoration: RecyclerView.ItemDecoration? = null
    val bindingVariables = SparseArray<Any>()
}
