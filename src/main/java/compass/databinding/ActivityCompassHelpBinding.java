/*
 * Declares the data-bound holder for the compass help screen. It keeps typed references to three
 * linear layouts, an ad banner image and a top bar, plus a bindable CompassHelpViewModel.
 * Instances come from the static inflate and bind methods, which hand
 * R.layout.activity_compass_help to ViewDataBinding; the concrete subclass supplies setViewModel
 * and the work of pushing values into views. The overloads without a component fill in
 * DataBindingUtil's default component, then defer to the overloads that take one.
 */
package compass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velviria.lorneto.pass.view.AdConfigImageView;

import oms.mmc.fastlist.view.TopBarView;
import oms.mmc.fslp.compass.R;
import oms.mmc.fslp.compass.viewmodel.CompassHelpViewModel;

/**
 * 罗盘帮助
 */
public abstract class ActivityCompassHelpBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout linearLayout;
    @NonNull
    public final LinearLayout linearLayout2;
    @NonNull
    public final LinearLayout linearLayout3;
    @NonNull
    public final AdConfigImageView adBanner;
    @NonNull
    public final TopBarView topBar;
    /**
     * Backing field for the layout's viewModel variable. It is protected so the subclass can write
     * it in setViewModel and read it when it rebinds.
     */
    @Bindable
    protected CompassHelpViewModel viewModel;
    /**
     * The subclass passes views it has already resolved from the inflated layout. _localFieldCount
     * is the number of observable slots the base class tracks for this binding.
     */
    protected ActivityCompassHelpBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3,
            AdConfigImageView adBanner, TopBarView topBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.linearLayout = linearLayout;
        this.linearLayout2 = linearLayout2;
        this.linearLayout3 = linearLayout3;
        this.adBanner = adBanner;
        this.topBar = topBar;
    }

    public abstract void setViewModel(@Nullable CompassHelpViewModel viewModel);

    @NonNull
    public static ActivityCompassHelpBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCompassHelpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityCompassHelpBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates the layout and lets ViewDataBinding build the matching binding object.
        // attachToRoot decides whether the new view is added to root.
        return ViewDataBinding.<ActivityCompassHelpBinding>inflateInternal(inflater, R.layout.activity_compass_help, root, attachToRoot, bindingComponent);
    }

    @NonNull
    @Deprecated
    public static ActivityCompassHelpBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        // The root is null and attach is false, so the view is inflated without parent layout
        // params and is returned unattached.
        return ViewDataBinding.<ActivityCompassHelpBinding>inflateInternal(inflater, R.layout.activity_compass_help, null, false, bindingComponent);
    }

    public static ActivityCompassHelpBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityCompassHelpBinding bind(@NonNull View view,
            @Nullable Object bindingComponent) {
        // Binds a view that is already inflated. The base result is cast, so the view must come
        // from activity_compass_help.
        return (ActivityCompassHelpBinding)bind(bindingComponent, view, R.layout.activity_compass_help);
    }
}
