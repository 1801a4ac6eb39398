/*
 * Resolves an inflated view of one of four image-editor layouts to its generated binding class,
 * and resolves a layout tag back to a resource id. The static table turns each layout resource id
 * into a local code from 1 to 4. getDataBinder switches on that code and checks the root view's
 * tag before building the binding, while getLayoutId looks the tag up in
 * ImageEditorLayoutKeys.ids. collectDependencies returns two further mappers, one from the data
 * binding library and one from the com.branelor.wmrhsd package.
 */
package com.branelor.imageeditor;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.branelor.wmrhsd.R;

import java.util.ArrayList;
import java.util.List;

import imageeditorkeys.ImageEditorLayoutKeys;

import imageeditorbinding.ActivityImageEditorBinding;
import imageeditorbinding.EmptyPositionItemBinding;
import imageeditorbinding.FragmentChooseInputPhotoBinding;
import imageeditorbinding.ImageItemBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local layout codes; the static block stores the same values as literals 1 to 4, so a
     * renumbered constant must be changed there as well or its case is never reached.
     */
    private static final int LAYOUT_ACTIVITYIMAGEEDITOR = 1;
    private static final int LAYOUT_EMPTYPOSITIONITEM = 2;
    private static final int LAYOUT_FRAGMENTCHOOSEINPUTPHOTO = 3;
    private static final int LAYOUT_IMAGEITEM = 4;

    /**
     * SparseIntArray.get returns 0 for an absent key, so 0 means the layout belongs to no case
     * here; every stored code is above 0.
     */
    public static final SparseIntArray layoutIds;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray(4);
        layoutIds = sparseIntArray;
        // For example, R.layout.image_item maps to 4, which getDataBinder sends to the
        // LAYOUT_IMAGEITEM case.
        sparseIntArray.put(R.layout.activity_image_editor, 1);
        sparseIntArray.put(R.layout.empty_position_item, 2);
        sparseIntArray.put(R.layout.fragment_choose_input_photo, 3);
        sparseIntArray.put(R.layout.image_item, 4);
    }

    public DataBinderMapperImpl() {
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.branelor.wmrhsd.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A layout id outside the table gives 0, skips the tag check and falls through to return
        // null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            Object tag = view.getTag();
            // The null-tag check applies only to known layouts; a known layout with an untagged
            // root throws instead of returning null.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYIMAGEEDITOR: {
                    // The tag must be exactly this string; any other value for a known layout
                    // throws IllegalArgumentException naming the received tag.
                    if ("layout/activity_image_editor_0".equals(tag)) {
                        return new ActivityImageEditorBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_image_editor is invalid. Received: " + tag);
                }
                case  LAYOUT_EMPTYPOSITIONITEM: {
                    if ("layout/empty_position_item_0".equals(tag)) {
                        return new EmptyPositionItemBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for empty_position_item is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTCHOOSEINPUTPHOTO: {
                    if ("layout/fragment_choose_input_photo_0".equals(tag)) {
                        return new FragmentChooseInputPhotoBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_choose_input_photo is invalid. Received: " + tag);
                }
                case  LAYOUT_IMAGEITEM: {
                    if ("layout/image_item_0".equals(tag)) {
                        return new ImageItemBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for image_item is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
      // An empty array returns null before the table is read, so views[0] below is always in
      // range.
      if(views.length == 0) {
        return null;
      }
      int localizedLayoutId = layoutIds.get(layoutId);
      // For a known layout only the tag's presence is checked; no case builds a binding from
      // several roots, so the result is null either way.
      if(localizedLayoutId > 0) {
          Object tag = views[0].getTag();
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
        // A tag missing from ImageEditorLayoutKeys.ids yields 0, the same value as a null tag.
        Integer tmpVal = ImageEditorLayoutKeys.ids.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Every id maps to null.
        return null;
    }

}
