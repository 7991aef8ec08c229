/*
 * Maps data-binding layouts and variable ids for this module and delegates to two other mappers;
 * its own tables are empty, so it binds no layouts itself.
 */
package com.gardelia.rayway;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Empty, so get returns the default 0 for every layoutId, and the tag checks below never throw.
   */
  private static final SparseIntArray tagRequired = new SparseIntArray(0);

  @Override
  public String convertBrIdToString(int id) {
    return BrIdHolder.brNames.get(id);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Returns a new mutable list on each call, holding the base-adapter mapper and the uikit
    // module's mapper.
    return new ArrayList<DataBinderMapper>(Arrays.<DataBinderMapper>asList(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl(), new com.chat.uikit.DataBinderMapperImpl()));
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int tag = tagRequired.get(layoutId);
    if ((tag > 0) && (view.getTag() == null)) {
        throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
    // This check must come before view[0] is read, or an empty array would throw.
    if(view == null || view.length == 0) {
      return null;
    }
    int tag = tagRequired.get(layoutId);
    if ((tag > 0) && (view[0].getTag() == null)) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // layoutIds is empty, so every non-null tag also ends up returning 0.
    final Integer tmpVal = LayoutIdHolder.layoutIds.get(tag);
    final Integer result = tmpVal;
    if (result == null) {
      return 0;
    }  return result;
  }

  private static class LayoutIdHolder {
    static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
  }
  /**
   * Only id 0 is mapped, to "_all"; convertBrIdToString returns null for any other id.
   */
  private static class BrIdHolder {
    static final SparseArray<String> brNames = new SparseArray<String>(1);
    static {
      brNames.put(0, "_all");
    }
  }
}
