/*
 * Static table from layout key strings to resource ids for the form screens: the form details and
 * e-signature fragments, every question item type, and the attachment and option list items.
 */
package app.forms.questions;

import com.branelor.wmrhsd.R;

import java.util.HashMap;

import templates.HtmlTemplates;

public abstract class FormLayoutMapper {

    public static final HashMap layoutIds;

    static {
        // Five putEntries calls pass four layouts each and two more are put directly, naming 22
        // layouts; with the default load factor of 0.75, a capacity of 22 rounds up to 32 buckets,
        // which holds 22 entries without resizing.
        HashMap hashMap = new HashMap(22);
        HtmlTemplates.putEntries(R.layout.esignature_disclosure_agreement_fragment, hashMap, "layout/esignature_disclosure_agreement_fragment_0", R.layout.esignature_email_validation, "layout/esignature_email_validation_0", R.layout.form_empty_item, "layout/form_empty_item_0", R.layout.form_question_date_item, "layout/form_question_date_item_0");
        HtmlTemplates.putEntries(R.layout.form_question_date_time_item, hashMap, "layout/form_question_date_time_item_0", R.layout.form_question_email_item, "layout/form_question_email_item_0", R.layout.form_question_esignature_item, "layout/form_question_esignature_item_0", R.layout.form_question_file_upload, "layout/form_question_file_upload_0");
        HtmlTemplates.putEntries(R.layout.form_question_multiple_option_item, hashMap, "layout/form_question_multiple_option_item_0", R.layout.form_question_multiple_select_item, "layout/form_question_multiple_select_item_0", R.layout.form_question_phone_item, "layout/form_question_phone_item_0", R.layout.form_question_scale_option_item, "layout/form_question_scale_option_item_0");
        HtmlTemplates.putEntries(R.layout.form_question_single_option_item, hashMap, "layout/form_question_single_option_item_0", R.layout.form_question_single_select_item, "layout/form_question_single_select_item_0", R.layout.form_question_text_item, "layout/form_question_text_item_0", R.layout.form_question_time_item, "layout/form_question_time_item_0");
        HtmlTemplates.putEntries(R.layout.form_v2_details_fragment, hashMap, "layout/form_v2_details_fragment_0", R.layout.forms_attachment_list_item, "layout/forms_attachment_list_item_0", R.layout.multiple_option_list_item, "layout/multiple_option_list_item_0", R.layout.multiple_selection_item, "layout/multiple_selection_item_0");
        // The last two layouts use the same key pattern, "layout/" plus the layout name plus "_0",
        // with the boxed resource id as value.
        hashMap.put("layout/single_option_list_item_0", Integer.valueOf(R.layout.single_option_list_item));
        hashMap.put("layout/single_selection_item_0", Integer.valueOf(R.layout.single_selection_item));
        // Assigned only after every entry is added, so readers of layoutIds see the full table
        // once the class is initialised.
        layoutIds = hashMap;
    }
}
