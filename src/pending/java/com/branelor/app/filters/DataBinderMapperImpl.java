/*
 * Maps the filters module's three layout resources to their binding classes for the data-binding
 * runtime. A layout id is first turned into a small local index through layoutIdMap, then the root
 * view's tag selects and checks the binding. collectDependencies lists the mappers of the
 * base-adapters library and the core UI module, and getLayoutId turns a tag back into a layout id.
 */
package com.branelor.app.filters;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import com.branelor.wmrhsd.R;

import filterslookup.LayoutIdLookup;

import filtersbinding.FiltersDialogBinding;
import filtersbinding.FiltersDialogDoneButtonBinding;
import filtersbinding.FiltersDialogItemBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * SparseIntArray.get returns 0 for an absent key, which is why local indexes start at 1 and 0
   * means a layout this mapper does not own.
   */
  public static final SparseIntArray layoutIdMap = new SparseIntArray(3);

  // Maps each layout resource to its local binding index
  static {
    layoutIdMap.put(R.layout.filters_dialog, 1);
    layoutIdMap.put(R.layout.filters_dialog_done_button, 2);
    layoutIdMap.put(R.layout.filters_dialog_item, 3);
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.branelor.core.ui.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final ViewDataBinding b(View view, int layoutId) {
    // A layout from another module gives 0 here and falls through to null.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // The tag must match exactly; a view tagged for any other layout throws instead of
          // binding.
          if ("layout/filters_dialog_0".equals(tag)) {
            return new FiltersDialogBinding(view);
          }
          throw new IllegalArgumentException("The tag for filters_dialog is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/filters_dialog_done_button_0".equals(tag)) {
            return new FiltersDialogDoneButtonBinding(view);
          }
          throw new IllegalArgumentException("The tag for filters_dialog_done_button is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/filters_dialog_item_0".equals(tag)) {
            return new FiltersDialogItemBinding(view);
          }
          throw new IllegalArgumentException("The tag for filters_dialog_item is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public final ViewDataBinding c(View[] views, int layoutId) {
    // An empty array returns null before its first element is read.
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdMap.get(layoutId);
    // For a mapped layout, the first view must carry a tag or a RuntimeException is thrown.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public final int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // A tag missing from sKeys yields 0, the same as a null tag.
    Integer tmpVal = (Integer) LayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }
}
