/*
 * Abstract data binding for base_data_binding_layout that holds an adapter, an item decoration and
 * a view model as binding variables. Each factory passes the layout id to ViewDataBinding and
 * casts the result, so the layout must map to a subclass such as BaseDataBindingImpl, whose
 * setters fill these fields. The overloads without a component use DataBindingUtil's default
 * component.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.RecyclerView;

import oms.mmc.fast.R;

public abstract class BaseDataBinding extends ViewDataBinding {
  protected RecyclerView.Adapter mAdapter;
  protected RecyclerView.ItemDecoration mItemDecoration;
  protected ViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks; BaseDataBindingImpl
   * passes 0.
   */
  protected BaseDataBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static BaseDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflateWith(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BaseDataBinding inflateWith(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (BaseDataBinding)ViewDataBinding.inflateInternal(inflater, R.layout.base_data_binding_layout, root, attachToRoot, component);
  }

  @NonNull
  public static BaseDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithoutGroup(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BaseDataBinding inflateWithoutGroup(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root gets no layout params from a parent and is never
    // attached.
    return (BaseDataBinding)ViewDataBinding.inflateInternal(inflater, R.layout.base_data_binding_layout, null, false, component);
  }

  @NonNull
  public static BaseDataBinding bind(@NonNull View view) {
    return bindWith(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BaseDataBinding bindWith(@NonNull View view, @Nullable Object component) {
    return (BaseDataBinding)ViewDataBinding.bind(component, view, R.layout.base_data_binding_layout);
  }
}
