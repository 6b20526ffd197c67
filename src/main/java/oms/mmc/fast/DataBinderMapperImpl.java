/*
 * Maps this module's single data-bound layout to its binding class and back by tag, and pulls in
 * the base adapters mapper for everything else.
 */
package oms.mmc.fast;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import ui.binding.BaseDataBindingImpl;

/** Mapper of the fast module: binds its base_data_binding_layout. */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final String TAG = "layout/base_data_binding_layout_0";

  @Override
  public List<DataBinderMapper> collectDependencies() {
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Null tells data binding that this mapper does not handle the layout.
    if (layoutId != R.layout.base_data_binding_layout) {
      return null;
    }
    // The root tag written for this layout must match exactly, so a view inflated from another
    // layout fails here instead of binding wrongly.
    if (!TAG.equals(view.getTag())) {
      throw new IllegalArgumentException("The tag for base_data_binding_layout is invalid. Received: " + view.getTag());
    }
    return new BaseDataBindingImpl(component, view);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // 0 marks an unknown tag.
    return TAG.equals(tag) ? R.layout.base_data_binding_layout : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
