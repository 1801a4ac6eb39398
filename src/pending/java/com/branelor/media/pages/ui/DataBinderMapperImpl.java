/*
 * Maps the one layout this module owns to its binding class and lists the mappers of the modules
 * it depends on. The static table turns a layout resource id into a local index. b checks the root
 * view's tag against the expected string and builds the binding, and getLayoutId resolves a tag
 * string through PagesLayoutMapper's table.
 */
package com.branelor.media.pages.ui;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import com.branelor.wmrhsd.R;

import java.util.ArrayList;
import java.util.List;

import app.pages.PagesLayoutMapper;

import pagesbinding.PagesFragmentBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * SparseIntArray.get returns 0 for an absent key, so indexes start at 1 and 0 means the layout
     * is not handled here.
     */
    public static final SparseIntArray layoutIds;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray(1);
        layoutIds = sparseIntArray;
        sparseIntArray.put(R.layout.pages_fragment, 1);
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // Four mappers, matching the initial capacity, that the data-binding runtime can consult
        // alongside this one.
        ArrayList arrayList = new ArrayList(4);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new com.branelor.core.ui.DataBinderMapperImpl());
        arrayList.add(new com.branelor.media.formsv2.details.DataBinderMapperImpl());
        arrayList.add(new com.branelor.organization.provider.DataBinderMapperImpl());
        return arrayList;
    }

    @Override
    public final ViewDataBinding b(View view, int i) {
        // Example: the pages_fragment id maps to 1. A view tagged layout/pages_fragment_0 yields a
        // PagesFragmentBinding, any other tag throws IllegalArgumentException, no tag throws
        // RuntimeException, and an unknown layout id returns null.
        int i2 = layoutIds.get(i);
        if (i2 > 0) {
            Object tag = view.getTag();
            if (tag != null) {
                if (i2 != 1) {
                    return null;
                }
                if ("layout/pages_fragment_0".equals(tag)) {
                    return new PagesFragmentBinding(view);
                }
                throw new IllegalArgumentException("The tag for pages_fragment is invalid. Received: " + tag);
            }
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    // Only checks that the first view carries a tag; no merged layouts are mapped here.
    @Override
    public final ViewDataBinding c(View[] viewArr, int i) {
        // The length test comes first, so an empty array returns null before viewArr[0] is read.
        if (viewArr.length == 0 || layoutIds.get(i) <= 0 || viewArr[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public final int getLayoutId(String str) {
        Integer num;
        // A null string short-circuits before the lookup, and a tag missing from the table also
        // gives 0.
        if (str == null || (num = (Integer) PagesLayoutMapper.layoutIds.get(str)) == null) {
            return 0;
        }
        return num.intValue();
    }
}
