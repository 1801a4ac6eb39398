/*
 * Resolves views of seven documents layouts to their generated binding classes, and resolves tags
 * back to layout resource ids. The static table maps each layout resource id to a local code from
 * 1 to 7. b switches on that code and checks the root view's tag before building the binding, c
 * does the same lookup for an array of root views, and getLayoutId reads DocumentsLayoutKeys.ids.
 * collectDependencies lists six other mappers, one from the data binding library and five from
 * other com.branelor packages.
 */
package com.branelor.materials.documents.ui;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import documentsbinding.DocumentDetailsFragmentBinding;
import documentsbinding.DocumentPreviewFragmentBinding;
import documentsbinding.DocumentsDownloadDialogFragmentBinding;
import documentsbinding.DocumentsFileItemBinding;
import documentsbinding.DocumentsFolderItemBinding;
import documentsbinding.DocumentsFragmentBinding;
import documentsbinding.DocumentsInteractionDialogBinding;

import com.branelor.wmrhsd.R;

import java.util.ArrayList;
import java.util.List;

import documents.DocumentsLayoutKeys;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local codes; the static block puts the same numbers in as literals, so any change here must
     * be mirrored there, or the switch in b stops matching.
     */
    private static final int LAYOUT_DOCUMENTDETAILSFRAGMENT = 1;
    private static final int LAYOUT_DOCUMENTPREVIEWFRAGMENT = 2;
    private static final int LAYOUT_DOCUMENTSDOWNLOADDIALOGFRAGMENT = 3;
    private static final int LAYOUT_DOCUMENTSFILEITEM = 4;
    private static final int LAYOUT_DOCUMENTSFOLDERITEM = 5;
    private static final int LAYOUT_DOCUMENTSFRAGMENT = 6;
    private static final int LAYOUT_DOCUMENTSINTERACTIONDIALOG = 7;

    /**
     * Absent keys read as 0 from SparseIntArray.get, so only ids stored below are treated as this
     * module's layouts.
     */
    public static final SparseIntArray layoutIds;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray(7);
        layoutIds = sparseIntArray;
        // For example, R.layout.documents_file_item stores 4, which b routes to the
        // LAYOUT_DOCUMENTSFILEITEM case.
        sparseIntArray.put(R.layout.document_details_fragment, 1);
        sparseIntArray.put(R.layout.document_preview_fragment, 2);
        sparseIntArray.put(R.layout.documents_download_dialog_fragment, 3);
        sparseIntArray.put(R.layout.documents_file_item, 4);
        sparseIntArray.put(R.layout.documents_folder_item, 5);
        sparseIntArray.put(R.layout.documents_fragment, 6);
        sparseIntArray.put(R.layout.documents_interaction_dialog, 7);
    }

    public DataBinderMapperImpl() {
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // The capacity 6 matches the six mappers added below; a new list is built on each call.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.branelor.core.ui.DataBinderMapperImpl());
        result.add(new com.branelor.media.formsv2.details.DataBinderMapperImpl());
        result.add(new com.branelor.organization.provider.DataBinderMapperImpl());
        result.add(new com.branelor.rooms.classes.provider.DataBinderMapperImpl());
        result.add(new com.branelor.rooms.info.provider.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final ViewDataBinding b(View view, int layoutId) {
        // Unknown ids give 0 and go straight to the null return without looking at the tag.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            Object tag = view.getTag();
            // Only a known layout requires a tag; an untagged root of such a layout throws
            // RuntimeException.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_DOCUMENTDETAILSFRAGMENT: {
                    // Each case accepts one exact tag of the form layout/<name>_0; anything else
                    // throws IllegalArgumentException quoting the received tag.
                    if ("layout/document_details_fragment_0".equals(tag)) {
                        return new DocumentDetailsFragmentBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for document_details_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_DOCUMENTPREVIEWFRAGMENT: {
                    if ("layout/document_preview_fragment_0".equals(tag)) {
                        return new DocumentPreviewFragmentBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for document_preview_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_DOCUMENTSDOWNLOADDIALOGFRAGMENT: {
                    if ("layout/documents_download_dialog_fragment_0".equals(tag)) {
                        return new DocumentsDownloadDialogFragmentBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for documents_download_dialog_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_DOCUMENTSFILEITEM: {
                    if ("layout/documents_file_item_0".equals(tag)) {
                        return new DocumentsFileItemBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for documents_file_item is invalid. Received: " + tag);
                }
                case  LAYOUT_DOCUMENTSFOLDERITEM: {
                    if ("layout/documents_folder_item_0".equals(tag)) {
                        return new DocumentsFolderItemBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for documents_folder_item is invalid. Received: " + tag);
                }
                case  LAYOUT_DOCUMENTSFRAGMENT: {
                    if ("layout/documents_fragment_0".equals(tag)) {
                        return new DocumentsFragmentBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for documents_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_DOCUMENTSINTERACTIONDIALOG: {
                    if ("layout/documents_interaction_dialog_0".equals(tag)) {
                        return new DocumentsInteractionDialogBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for documents_interaction_dialog is invalid. Received: " + tag);
                }
            }
        }
        // Also reached if a stored code matches no case, which cannot happen while the stored
        // codes stay 1 to 7.
        return null;
    }

    @Override
    public final ViewDataBinding c(View[] views, int layoutId) {
      // An empty array returns null first, so views[0] is always present below.
      if(views.length == 0) {
        return null;
      }
      int localizedLayoutId = layoutIds.get(layoutId);
      if(localizedLayoutId > 0) {
          // Only the first root's tag is checked.
          Object tag = views[0].getTag();
          if(tag == null) {
              throw new RuntimeException("view must have a tag");
          }
      }
      // No case builds a binding from several roots, so a known layout with a tagged first view
      // still returns null.
      return null;
    }

    @Override
    public final int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // An unknown tag gives 0, the same as a null tag.
        Integer tmpVal = DocumentsLayoutKeys.ids.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

}
