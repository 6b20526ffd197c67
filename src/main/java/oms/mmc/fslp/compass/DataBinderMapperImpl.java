/*
 * Maps this module's layout ids to their generated binding classes; the data-binding runtime asks
 * getDataBinder for a binding when it binds a layout. Only single-root lookups are answered.
 * Multi-root lookups, tag lookups and BR-id lookups return null or 0.
 */
package oms.mmc.fslp.compass;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import compass.databinding.ActivityCompassHelpBindingImpl;
import compass.databinding.ItemCompassLockAndUnlockBindingImpl;

/** Data-binding layouts of the compass module: the chooser's compass cell and the help page. */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // The lock cell is bound without any tag check.
        if (layoutId == R.layout.item_compass_lock_and_unlock) {
            return new ItemCompassLockAndUnlockBindingImpl(component, view);
        }
        if (layoutId == R.layout.activity_compass_help) {
            // The help layout binds only when the root carries the tag generated for that layout.
            // Any other tag throws instead of returning null.
            if ("layout/activity_compass_help_0".equals(view.getTag())) {
                return new ActivityCompassHelpBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for activity_compass_help is invalid. Received: " + view.getTag());
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
