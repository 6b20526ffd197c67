/*
 * Inflates the base data-binding layout under Robolectric through DataBindingUtil. It checks that
 * the result is the generated binding tied to the root view, that the binding accepts its own
 * variable and rejects an unknown id, and that executing bindings clears what was pending.
 */
package ui.binding;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;

import databinding.BR;
import oms.mmc.fast.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A data-bound layout is bound through the mapper chain (androidx mapper → the app's module mappers). */
@RunWith(RobolectricTestRunner.class)
public class DataBindingTest {

    @Test
    public void layoutIsBoundByItsBindingAndTakesItsVariables() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.base_data_binding_layout, null, false);

        assertTrue(binding instanceof BaseDataBindingImpl);
        assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));
        assertTrue(binding.setVariable(BR.viewModel, new ViewModel() { }));
        // setVariable reports false for an id the layout declares no variable for.
        assertFalse(binding.setVariable(-12345, "unknown"));
        // executePendingBindings runs the pending work now rather than on the next frame, so
        // nothing is left pending afterwards.
        assertTrue(binding.hasPendingBindings());
        binding.executePendingBindings();
        assertFalse(binding.hasPendingBindings());
    }
}
