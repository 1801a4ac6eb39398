/*
 * Turns layout resource ids into generated binding objects for 22 layouts. The static block fills
 * the shared layoutIds table with local values 1 to 22 when the class is initialised, so it is
 * ready before any method runs. b looks a layout up in that table, checks the root view's tag and
 * then picks the binding constructor through an if-else chain on the local value. c reads the same
 * table but only checks the first view's tag. getLayoutId answers the reverse question, a name to
 * an id, from FormLayoutMapper.layoutIds, and collectDependencies returns four other mappers.
 */
package com.branelor.media.formsv2.details;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import com.branelor.wmrhsd.R;

import app.forms.questions.FormLayoutMapper;

import java.util.ArrayList;
import java.util.List;

import formsbinding.ESignatureDisclosureAgreementFragmentBinding;
import formsbinding.ESignatureEmailValidationBinding;
import formsbinding.FormEmptyItemBinding;
import formsbinding.FormQuestionDateItemBinding;
import formsbinding.DateQuestionItemBinding;
import formsbinding.FormQuestionEmailItemBinding;
import formsbinding.AcceptanceQuestionItemBinding;
import formsbinding.FormQuestionFileUploadBinding;
import formsbinding.FormQuestionMultipleOptionItemBinding;
import formsbinding.FormQuestionMultipleSelectItemBinding;
import formsbinding.FormQuestionPhoneItemBinding;
import formsbinding.FormQuestionScaleOptionItemBinding;
import formsbinding.FormQuestionSingleOptionItemBinding;
import formsbinding.FormQuestionSingleSelectItemBinding;
import formsbinding.FormQuestionTextItemBinding;
import formsbinding.FormQuestionTimeItemBinding;
import formsbinding.FormV2DetailsFragmentBinding;
import formsbinding.FormsAttachmentListItemBinding;
import formsbinding.MultipleOptionListItemBinding;
import formsbinding.MultipleSelectionItemBinding2;
import formsbinding.SingleOptionListItemBinding;
import formsbinding.SingleSelectionItemBinding;

/**
 * Maps this module's 22 layout resource ids to their generated bindings. It falls back to null for
 * any layout it does not own.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keys are R.layout ids and values are local numbers 1 to 22. Both b and c read this one
     * table, so changing an entry changes what both of them accept.
     */
    public static final SparseIntArray layoutIds;

    /**
     * Each call builds a new list holding new mapper instances, so no mapper object is shared
     * between calls.
     */
    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // Capacity 4 matches the four dependency mappers added below.
        ArrayList result = new ArrayList(4);
        // The list is a raw ArrayList, so nothing checks element types at compile time; each
        // element added here is a DataBinderMapper.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.branelor.attachments.DataBinderMapperImpl());
        result.add(new com.branelor.core.ui.DataBinderMapperImpl());
        result.add(new com.branelor.organization.provider.DataBinderMapperImpl());
        return result;
    }

    /**
     * Returns a binding, returns null, or throws. For example, form_question_phone_item looks up
     * 11; the tag "layout/form_question_phone_item_0" builds FormQuestionPhoneItemBinding, while
     * any other tag such as "layout/form_question_phone_item_1" throws IllegalArgumentException.
     */
    @Override
    public final ViewDataBinding b(View view, int layoutId) {
        // SparseIntArray.get returns 0 for an unregistered layout, and the check below turns that
        // into null before the tag is read.
        int localizedLayoutId = layoutIds.get(layoutId);
        // The lookup comes before the tag is read, so a view from a layout this mapper does not
        // own never needs a tag here.
        if (localizedLayoutId <= 0) {
            return null;
        }
        // getTag returns an Object and each branch compares with the string literal's equals, so a
        // tag that is not a String never matches and ends in IllegalArgumentException.
        Object tag = view.getTag();
        // A registered layout with an untagged root is an error, not a miss.
        if (tag == null) {
            // This throw happens before the chain, so a null tag never reaches the message that
            // includes the received tag.
            throw new RuntimeException("view must have a tag");
        } else if (localizedLayoutId == 1) {
            // Each branch accepts only the exact tag string for its layout. A different non-null
            // tag throws IllegalArgumentException naming that layout.
            if ("layout/esignature_disclosure_agreement_fragment_0".equals(tag)) {
                return new ESignatureDisclosureAgreementFragmentBinding(view);
            }
            throw new IllegalArgumentException("The tag for esignature_disclosure_agreement_fragment is invalid. Received: " + tag);
        } else if (localizedLayoutId == 2) {
            // Layouts 2 to 4 follow the same pattern: exact tag match builds the binding and
            // anything else throws.
            if ("layout/esignature_email_validation_0".equals(tag)) {
                return new ESignatureEmailValidationBinding(view);
            }
            throw new IllegalArgumentException("The tag for esignature_email_validation is invalid. Received: " + tag);
        } else if (localizedLayoutId == 3) {
            if ("layout/form_empty_item_0".equals(tag)) {
                return new FormEmptyItemBinding(view);
            }
            throw new IllegalArgumentException("The tag for form_empty_item is invalid. Received: " + tag);
        } else if (localizedLayoutId == 4) {
            if ("layout/form_question_date_item_0".equals(tag)) {
                return new FormQuestionDateItemBinding(view);
            }
            throw new IllegalArgumentException("The tag for form_question_date_item is invalid. Received: " + tag);
        } else if (localizedLayoutId == 5) {
            // Layout form_question_date_time_item maps to DateQuestionItemBinding, so the binding
            // class name does not follow the layout name here.
            if ("layout/form_question_date_time_item_0".equals(tag)) {
                return new DateQuestionItemBinding(view);
            }
            throw new IllegalArgumentException("The tag for form_question_date_time_item is invalid. Received: " + tag);
        } else if (localizedLayoutId == 6) {
            // Layout 6 takes the same exact-match path as the others.
            if ("layout/form_question_email_item_0".equals(tag)) {
                return new FormQuestionEmailItemBinding(view);
            }
            throw new IllegalArgumentException("The tag for form_question_email_item is invalid. Received: " + tag);
        } else if (localizedLayoutId == 7) {
            // Layout form_question_esignature_item maps to AcceptanceQuestionItemBinding.
            if ("layout/form_question_esignature_item_0".equals(tag)) {
                return new AcceptanceQuestionItemBinding(view);
            }
            throw new IllegalArgumentException("The tag for form_question_esignature_item is invalid. Received: " + tag);
        } else if (localizedLayoutId == 8) {
            // The name form_question_file_upload has no _item suffix, and its tag string keeps
            // that exact name plus _0.
            if ("layout/form_question_file_upload_0".equals(tag)) {
                return new FormQuestionFileUploadBinding(view);
            }
            throw new IllegalArgumentException("The tag for form_question_file_upload is invalid. Received: " + tag);
        } else if (localizedLayoutId == 9) {
            // Values 9 and 19 are separate layouts, form_question_multiple_option_item and
            // multiple_option_list_item, with different bindings. Do not merge them.
            if ("layout/form_question_multiple_option_item_0".equals(tag)) {
                return new FormQuestionMultipleOptionItemBinding(view);
            }
            throw new IllegalArgumentException("The tag for form_question_multiple_option_item is invalid. Received: " + tag);
        } else if (localizedLayoutId == 10) {
            if ("layout/form_question_multiple_select_item_0".equals(tag)) {
                return new FormQuestionMultipleSelectItemBinding(view);
            }
            throw new IllegalArgumentException("The tag for form_question_multiple_select_item is invalid. Received: " + tag);
        } else if (localizedLayoutId == 11) {
            // The branches test values in ascending order, so a high value such as 22 passes
            // through every earlier comparison first.
            if ("layout/form_question_phone_item_0".equals(tag)) {
                return new FormQuestionPhoneItemBinding(view);
            }
            throw new IllegalArgumentException("The tag for form_question_phone_item is invalid. Received: " + tag);
        } else if (localizedLayoutId == 12) {
            if ("layout/form_question_scale_option_item_0".equals(tag)) {
                return new FormQuestionScaleOptionItemBinding(view);
            }
            throw new IllegalArgumentException("The tag for form_question_scale_option_item is invalid. Received: " + tag);
        } else if (localizedLayoutId == 13) {
            if ("layout/form_question_single_option_item_0".equals(tag)) {
                return new FormQuestionSingleOptionItemBinding(view);
            }
            throw new IllegalArgumentException("The tag for form_question_single_option_item is invalid. Received: " + tag);
        } else if (localizedLayoutId == 14) {
            if ("layout/form_question_single_select_item_0".equals(tag)) {
                return new FormQuestionSingleSelectItemBinding(view);
            }
            throw new IllegalArgumentException("The tag for form_question_single_select_item is invalid. Received: " + tag);
        } else if (localizedLayoutId == 15) {
            if ("layout/form_question_text_item_0".equals(tag)) {
                return new FormQuestionTextItemBinding(view);
            }
            throw new IllegalArgumentException("The tag for form_question_text_item is invalid. Received: " + tag);
        } else if (localizedLayoutId == 16) {
            if ("layout/form_question_time_item_0".equals(tag)) {
                return new FormQuestionTimeItemBinding(view);
            }
            throw new IllegalArgumentException("The tag for form_question_time_item is invalid. Received: " + tag);
        } else if (localizedLayoutId == 17) {
            if ("layout/form_v2_details_fragment_0".equals(tag)) {
                return new FormV2DetailsFragmentBinding(view);
            }
            throw new IllegalArgumentException("The tag for form_v2_details_fragment is invalid. Received: " + tag);
        } else if (localizedLayoutId == 18) {
            if ("layout/forms_attachment_list_item_0".equals(tag)) {
                return new FormsAttachmentListItemBinding(view);
            }
            throw new IllegalArgumentException("The tag for forms_attachment_list_item is invalid. Received: " + tag);
        } else if (localizedLayoutId == 19) {
            if ("layout/multiple_option_list_item_0".equals(tag)) {
                return new MultipleOptionListItemBinding(view);
            }
            throw new IllegalArgumentException("The tag for multiple_option_list_item is invalid. Received: " + tag);
        } else if (localizedLayoutId == 20) {
            // Layout multiple_selection_item maps to MultipleSelectionItemBinding2, not a class
            // named after the layout.
            if ("layout/multiple_selection_item_0".equals(tag)) {
                return new MultipleSelectionItemBinding2(view);
            }
            throw new IllegalArgumentException("The tag for multiple_selection_item is invalid. Received: " + tag);
        } else if (localizedLayoutId == 21) {
            if ("layout/single_option_list_item_0".equals(tag)) {
                return new SingleOptionListItemBinding(view);
            }
            throw new IllegalArgumentException("The tag for single_option_list_item is invalid. Received: " + tag);
        } else if (localizedLayoutId != 22) {
            // The table holds only 1 to 22, so this null is reached only if layoutIds holds a
            // value outside that range.
            return null;
        } else {
            // Value 22 is the last entry in the static block, single_selection_item.
            if ("layout/single_selection_item_0".equals(tag)) {
                return new SingleSelectionItemBinding(view);
            }
            throw new IllegalArgumentException("The tag for single_selection_item is invalid. Received: " + tag);
        }
    }

    /**
     * Never produces a binding. It returns null for an empty array, an unregistered layout or a
     * tagged first view, and throws only when the first view is untagged.
     */
    @Override
    public final ViewDataBinding c(View[] views, int layoutId) {
        // Checked first, so views[0] below is never read on an empty array.
        if (views.length == 0) {
            // An empty array leaves no first view, so null is returned whatever the layout.
            return null;
        }
        // The same table as in b, so a layout that b would turn down with null is turned down here
        // too.
        int localizedLayoutId = layoutIds.get(layoutId);
        // The || short-circuits: for an unregistered layout getTag is never called. An untagged
        // view of a foreign layout therefore gives null, not an exception.
        if (localizedLayoutId <= 0 || views[0].getTag() != null) {
            return null;
        }
        // Reached only when the layout is registered and views[0] has a null tag; later views in
        // the array are never looked at.
        throw new RuntimeException("view must have a tag");
    }

    /**
     * Reverse lookup from a layout name to an id. A null or unknown name gives 0, the same value
     * SparseIntArray uses for absent keys.
     */
    @Override
    public final int getLayoutId(String str) {
        // Declared before the condition so the assignment inside it can leave the value for the
        // return below.
        Integer num;
        // Because of the short-circuit, the map is never asked about a null key. The cast assumes
        // the map's values are Integer objects.
        if (str == null || (num = (Integer) FormLayoutMapper.layoutIds.get(str)) == null) {
            return 0;
        }
        // Unboxes the stored Integer. It comes from FormLayoutMapper's string table, not from
        // layoutIds.
        return num.intValue();
    }

    static {
        // Capacity 22 equals the number of entries put below.
        SparseIntArray sparseIntArray = new SparseIntArray(22);
        // The field is assigned before any put, so the puts below can write through either name;
        // both refer to the same array.
        layoutIds = sparseIntArray;
        // The values must stay 1 to 22 and match the branches in b one to one. For example,
        // R.layout.form_question_text_item stores 15, and b then builds
        // FormQuestionTextItemBinding. A new layout needs value 23 and a new branch.
        sparseIntArray.put(R.layout.esignature_disclosure_agreement_fragment, 1);
        // From here on the puts go through the field and not the local variable. The result is the
        // same, since both point at one object.
        layoutIds.put(R.layout.esignature_email_validation, 2);
        layoutIds.put(R.layout.form_empty_item, 3);
        layoutIds.put(R.layout.form_question_date_item, 4);
        // Value 5 is the date-time layout, whose branch in b builds DateQuestionItemBinding.
        layoutIds.put(R.layout.form_question_date_time_item, 5);
        layoutIds.put(R.layout.form_question_email_item, 6);
        // Value 7 is the esignature layout, whose branch in b builds
        // AcceptanceQuestionItemBinding.
        layoutIds.put(R.layout.form_question_esignature_item, 7);
        layoutIds.put(R.layout.form_question_file_upload, 8);
        // Value 9 must stay apart from 19; the two are distinct layouts with different bindings.
        layoutIds.put(R.layout.form_question_multiple_option_item, 9);
        layoutIds.put(R.layout.form_question_multiple_select_item, 10);
        layoutIds.put(R.layout.form_question_phone_item, 11);
        layoutIds.put(R.layout.form_question_scale_option_item, 12);
        layoutIds.put(R.layout.form_question_single_option_item, 13);
        layoutIds.put(R.layout.form_question_single_select_item, 14);
        layoutIds.put(R.layout.form_question_text_item, 15);
        layoutIds.put(R.layout.form_question_time_item, 16);
        layoutIds.put(R.layout.form_v2_details_fragment, 17);
        layoutIds.put(R.layout.forms_attachment_list_item, 18);
        layoutIds.put(R.layout.multiple_option_list_item, 19);
        // Value 20 must match the branch in b that builds MultipleSelectionItemBinding2.
        layoutIds.put(R.layout.multiple_selection_item, 20);
        layoutIds.put(R.layout.single_option_list_item, 21);
        // This is the 22nd put, so the initial capacity is enough and the array does not grow.
        layoutIds.put(R.layout.single_selection_item, 22);
    }
}
