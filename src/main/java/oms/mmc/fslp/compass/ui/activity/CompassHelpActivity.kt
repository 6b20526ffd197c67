/*
 * Inflates the help layout through data binding and gives it a CompassHelpViewModel scoped to this
 * activity. The model receives this activity as its context before it loads the compass URLs.
 * Making the activity the binding's lifecycle owner lets LiveData used by the layout's expressions
 * refresh the views.
 */
package oms.mmc.fslp.compass.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import compass.databinding.ActivityCompassHelpBinding
import oms.mmc.fslp.compass.R
import oms.mmc.fslp.compass.viewmodel.CompassHelpViewModel

/** How to use the compass (route /compasss/help): the help text with three compass pictures of the compass list. */
class CompassHelpActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<ActivityCompassHelpBinding>(this, R.layout.activity_compass_help)
        val viewModel = ViewModelProvider(this)[CompassHelpViewModel::class.java]
        viewModel.context = this
        binding.lifecycleOwner = this
        binding.setViewModel(viewModel)
        viewModel.loadCompassUrls()
    }
}
