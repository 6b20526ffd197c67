/*
 * Serves as the data-binding mapper for this library module. It declares no layouts itself and
 * lists the base adapters mapper and three oms.mmc module mappers for the framework to consult.
 * Its flag and tag tables are empty, so both getDataBinder overloads return null and getLayoutId
 * returns 0.
 */
package com.velviria.lorneto.lib_base;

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
    // The capacity of 4 matches the four mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new oms.mmc.fast.DataBinderMapperImpl());
    result.add(new oms.mmc.fast.multitype.DataBinderMapperImpl());
    result.add(new oms.mmc.fastdialog.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // With no flags registered, the lookup gives 0 and no tag is required.
    if (tagFlags.get(layoutId) > 0) {
      if (view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
    if (view != null && view.length != 0 && tagFlags.get(layoutId) > 0 && view[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same value as a tag that is absent from the map.
    if (tag == null) {
      return 0;
    }
    Integer id = NameIdHolder.nameToId.get(tag);
    return id != null ? id : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }

  private static class NameIdHolder {
    static final HashMap<String, Integer> nameToId = new HashMap<String, Integer>(0);
  }
}
