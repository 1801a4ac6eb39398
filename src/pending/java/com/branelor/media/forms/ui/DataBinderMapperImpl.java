/*
 * Maps this module's layout ids to data-binding classes. A view's layout id is first translated
 * through layoutIds and then checked against the view's tag before a FormsFragmentBinding is
 * built. Mappers for other modules come from collectDependencies.
 */
package com.branelor.media.forms.ui;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import com.branelor.wmrhsd.R;

import forms.FormsLayoutIdMap;

import formsui.FormsFragmentBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    public static final SparseIntArray layoutIds;

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // Four mappers from libraries and other modules that the data-binding runtime also
        // consults.
        ArrayList result = new ArrayList(4);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.branelor.app.filters.DataBinderMapperImpl());
        result.add(new com.branelor.core.ui.DataBinderMapperImpl());
        result.add(new com.branelor.organization.provider.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final ViewDataBinding b(View view, int layoutId) {
        int localizedLayoutId = layoutIds.get(layoutId);
        // SparseIntArray.get returns 0 for an unknown id, so any layout other than forms_fragment
        // returns null here.
        if (localizedLayoutId <= 0) {
            return null;
        }
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        } else if (localizedLayoutId != 1) {
            return null;
        } else {
            // Example: forms_fragment maps to 1, and a view tagged layout/forms_fragment_0 yields
            // a FormsFragmentBinding, while any other tag throws.
            if ("layout/forms_fragment_0".equals(tag)) {
                return new FormsFragmentBinding(view);
            }
            throw new IllegalArgumentException("The tag for forms_fragment is invalid. Received: " + tag);
        }
    }

    @Override
    public final ViewDataBinding c(View[] views, int layoutId) {
        if (views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        // An unknown layout or a tagged first view gives null; only an untagged first view of
        // forms_fragment reaches the throw.
        if (localizedLayoutId <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public final int getLayoutId(String str) {
        Integer num;
        // A null name, or one missing from FormsLayoutIdMap, gives 0.
        if (str == null || (num = (Integer) FormsLayoutIdMap.layoutIds.get(str)) == null) {
            return 0;
        }
        return num.intValue();
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray(1);
        layoutIds = sparseIntArray;
        sparseIntArray.put(R.layout.forms_fragment, 1);
    }
}
