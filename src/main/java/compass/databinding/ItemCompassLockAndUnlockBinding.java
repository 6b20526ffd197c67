/*
 * Declares the data-bound holder for one compass list row, which shows a title, an action label,
 * and lock and unlock icons. The layout variables are a CompassBean, the selected index and an
 * Activity. The getters here read them, while the concrete subclass implements the setters. Rows
 * are created through the static inflate and bind methods, which use
 * R.layout.item_compass_lock_and_unlock and fall back to DataBindingUtil's default component when
 * none is given.
 */
package compass.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velviria.lorneto.pass.module.bean.CompassBean;

import oms.mmc.fslp.compass.R;

/**
 * 罗盘锁定/解锁列表项
 */
public abstract class ItemCompassLockAndUnlockBinding extends ViewDataBinding {
    @Bindable
    protected CompassBean mCompassBean;
    /**
     * The type is Integer, not int, so an index that was never set reads as null rather than 0.
     */
    @Bindable
    protected Integer mSelectedIndex;
    @Bindable
    protected Activity mActivity;
    @NonNull
    public final AppCompatTextView actionText;
    @NonNull
    public final AppCompatImageView lockIcon;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final AppCompatImageView unlockIcon;
    /**
     * The arguments come in the order actionText, lockIcon, unlockIcon, titleText, which differs
     * from the field order above. A subclass must pass the views in this order, or the two icons
     * (same type) or the two texts end up in each other's fields.
     */
    protected ItemCompassLockAndUnlockBinding(Object _bindingComponent, View _root,
                                              int _localFieldCount, AppCompatTextView actionText, AppCompatImageView lockIcon,
                                              AppCompatImageView unlockIcon, AppCompatTextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionText = actionText;
        this.lockIcon = lockIcon;
        this.unlockIcon = unlockIcon;
        this.titleText = titleText;
    }

    @Nullable
    public CompassBean getCompassBean() {
        return mCompassBean;
    }

    @Nullable
    public Integer getSelectedIndex() {
        return mSelectedIndex;
    }

    @Nullable
    public Activity getActivity() {
        return mActivity;
    }

    public abstract void setCompassBean( @Nullable CompassBean compassBean);

    public abstract void setSelectedIndex( @Nullable Integer selectedIndex);

    public abstract void setActivity( @Nullable Activity activity);

    @NonNull
    public static ItemCompassLockAndUnlockBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemCompassLockAndUnlockBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemCompassLockAndUnlockBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup root, boolean attachToRoot,
                                                          @Nullable Object bindingComponent) {
        // Inflates item_compass_lock_and_unlock and lets ViewDataBinding build the concrete
        // binding. attachToRoot decides whether the row joins root.
        return ViewDataBinding.<ItemCompassLockAndUnlockBinding>inflateInternal(inflater, R.layout.item_compass_lock_and_unlock, root, attachToRoot, bindingComponent);
    }

    @NonNull
    @Deprecated
    public static ItemCompassLockAndUnlockBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable Object bindingComponent) {
        // The root is null and attach is false, so the row is returned unattached and without
        // parent layout params.
        return ViewDataBinding.<ItemCompassLockAndUnlockBinding>inflateInternal(inflater, R.layout.item_compass_lock_and_unlock, null, false, bindingComponent);
    }

    public static ItemCompassLockAndUnlockBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemCompassLockAndUnlockBinding bind(@NonNull View view,
                                                       @Nullable Object bindingComponent) {
        // The view must already be inflated from item_compass_lock_and_unlock for the cast to
        // hold.
        return (ItemCompassLockAndUnlockBinding)bind(bindingComponent, view, R.layout.item_compass_lock_and_unlock);
    }
}
