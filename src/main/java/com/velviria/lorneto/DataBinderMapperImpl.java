/*
 * Acts as the app's root data-binding mapper. It holds no bindings of its own and instead gives
 * the framework a list of mappers from the app's library modules, which the framework consults for
 * layouts. Its lookup tables start empty and nothing shown here fills them, so both binder methods
 * return null and getLayoutId returns 0 for every tag.
 */
package com.velviria.lorneto;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBinderMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final SparseIntArray tagFlags = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // 7 is only the starting capacity; nine mappers are added below, so the list grows once.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(7);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.lorneto.caishen.DataBinderMapperImpl());
    result.add(new com.velviria.lorneto.lib_base.DataBinderMapperImpl());
    result.add(new oms.mmc.fast.DataBinderMapperImpl());
    result.add(new oms.mmc.fast.multitype.DataBinderMapperImpl());
    result.add(new oms.mmc.fastdialog.DataBinderMapperImpl());
    result.add(new oms.mmc.fu.DataBinderMapperImpl());
    result.add(new oms.mmc.fslp.compass.DataBinderMapperImpl());
    result.add(new oms.mmc.power.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // tagFlags is empty, so get yields its default 0, the tag check is skipped and null reports
    // that this mapper has no binding for the layout.
    if (tagFlags.get(layoutId) > 0) {
      if (view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
    // The null and length checks come before view[0] is read, so an empty array cannot raise an
    // index error.
    if (view != null && view.length != 0 && tagFlags.get(layoutId) > 0 && view[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // A tag missing from the map gives null, which is turned into 0 rather than unboxed, since
    // unboxing null would throw.
    Integer id = NameIdHolder.nameToId.get(tag);
    return id != null ? id : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }

  /**
   * The holder class delays building the map until getLayoutId first reads it.
   */
  private static class NameIdHolder {
    static final HashMap<String, Integer> nameToId = new HashMap<String, Integer>(0);
  }
}
