/*
 * Static table from a layout key string to its layout resource id, covering the chat screens, list
 * items and bottom-sheet dialogs. Each key is "layout/" plus the resource name plus "_0", and each
 * value is the matching R.layout id. A lookup with an unknown key gets null from the map, so
 * callers must check for it before unboxing.
 */
package app.chat;

import com.branelor.wmrhsd.R;

import java.util.HashMap;

public abstract class LayoutIdLookup {
    /**
     * The capacity of 27 equals the number of entries; the map is filled only in the static block
     * below, and the shown code never changes it afterward.
     */
    public static final HashMap<String, Integer> layoutIds = new HashMap<>(27);

    static {
        // Example: get("layout/attachments_list_item_0") returns R.layout.attachments_list_item
        // boxed as an Integer; a key without the "_0" suffix is not found.
        layoutIds.put("layout/attachment_options_bottom_sheet_dialog_0", Integer.valueOf(R.layout.attachment_options_bottom_sheet_dialog));
        layoutIds.put("layout/attachments_list_item_0", Integer.valueOf(R.layout.attachments_list_item));
        layoutIds.put("layout/document_attachment_list_item_0", Integer.valueOf(R.layout.document_attachment_list_item));
        layoutIds.put("layout/fragment_message_details_0", Integer.valueOf(R.layout.fragment_message_details));
        layoutIds.put("layout/fragment_remove_message_flag_bottom_sheet_dialog_0", Integer.valueOf(R.layout.fragment_remove_message_flag_bottom_sheet_dialog));
        layoutIds.put("layout/fragment_report_message_0", Integer.valueOf(R.layout.fragment_report_message));
        layoutIds.put("layout/image_attachment_list_item_0", Integer.valueOf(R.layout.image_attachment_list_item));
        layoutIds.put("layout/members_list_item_0", Integer.valueOf(R.layout.members_list_item));
        layoutIds.put("layout/message_audio_attachment_list_item_0", Integer.valueOf(R.layout.message_audio_attachment_list_item));
        layoutIds.put("layout/message_document_attachment_list_item_0", Integer.valueOf(R.layout.message_document_attachment_list_item));
        layoutIds.put("layout/message_failed_bottom_sheet_dialog_0", Integer.valueOf(R.layout.message_failed_bottom_sheet_dialog));
        layoutIds.put("layout/message_image_attachment_list_item_0", Integer.valueOf(R.layout.message_image_attachment_list_item));
        layoutIds.put("layout/message_options_bottom_sheet_dialog_0", Integer.valueOf(R.layout.message_options_bottom_sheet_dialog));
        // Keys must match exactly, including case, because HashMap compares strings as given;
        // "Layout/message_thread_fragment_0" would miss.
        layoutIds.put("layout/message_thread_fragment_0", Integer.valueOf(R.layout.message_thread_fragment));
        layoutIds.put("layout/messages_list_fragment_0", Integer.valueOf(R.layout.messages_list_fragment));
        layoutIds.put("layout/messages_list_group_item_0", Integer.valueOf(R.layout.messages_list_group_item));
        layoutIds.put("layout/messages_list_item_0", Integer.valueOf(R.layout.messages_list_item));
        layoutIds.put("layout/messages_thread_attachments_fragment_0", Integer.valueOf(R.layout.messages_thread_attachments_fragment));
        layoutIds.put("layout/messages_thread_members_fragment_0", Integer.valueOf(R.layout.messages_thread_members_fragment));
        layoutIds.put("layout/received_message_flagged_hidden_item_0", Integer.valueOf(R.layout.received_message_flagged_hidden_item));
        layoutIds.put("layout/received_message_list_item_0", Integer.valueOf(R.layout.received_message_list_item));
        layoutIds.put("layout/recipient_list_item_0", Integer.valueOf(R.layout.recipient_list_item));
        layoutIds.put("layout/record_audio_message_fragment_0", Integer.valueOf(R.layout.record_audio_message_fragment));
        layoutIds.put("layout/seen_sent_message_item_0", Integer.valueOf(R.layout.seen_sent_message_item));
        layoutIds.put("layout/sent_message_flagged_hidden_item_0", Integer.valueOf(R.layout.sent_message_flagged_hidden_item));
        layoutIds.put("layout/sent_message_list_item_0", Integer.valueOf(R.layout.sent_message_list_item));
        // Last of 27 puts; a new layout needs a key here in the same format.
        layoutIds.put("layout/unread_separator_list_item_0", Integer.valueOf(R.layout.unread_separator_list_item));
    }
}
