/*
 * Data-binding mapper with no bindable layouts of its own. Both lookup tables start empty and are
 * never filled here. As a result, getLayoutId returns 0 and getDataBinder returns null once the
 * tag check passes. collectDependencies lists the three mappers the binding framework can consult
 * for other modules' layouts.
 */
package oms.mmc.fu;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public  class DataBinderMapperImpl extends DataBinderMapper {

  private static final SparseIntArray idsRequiringTag = new SparseIntArray(0);

  /**
   * Holder class, so the name map is created only when getLayoutId first reads it.
   */
  private static class NameIdHolder{
    static final HashMap<String,Integer> nameToId = new HashMap<String,Integer>(0);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    List<DataBinderMapper> dependencies = new ArrayList<DataBinderMapper>(3);
    dependencies.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    dependencies.add(new oms.mmc.fast.DataBinderMapperImpl());
    dependencies.add(new oms.mmc.fast.multitype.DataBinderMapperImpl());
    return dependencies;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // The tag table is empty, so get returns its default 0 for every layoutId and this check does
    // not throw.
    if (idsRequiringTag.get(layoutId) > 0 && view.getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if (views != null && views.length != 0 && idsRequiringTag.get(layoutId) > 0 && views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // A null tag and an unknown tag both give 0; with the empty map, every tag does.
    Integer tmpVal = NameIdHolder.nameToId.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
