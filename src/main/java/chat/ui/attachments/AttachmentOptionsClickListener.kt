package chat.ui.attachments

import android.view.View
import com.branelor.chat.ui.attachments.AttachmentOptionsBottomSheetDialog

/** A button of the attachment options sheet: its [option] goes to the sheet's listener, and the sheet closes. */
class AttachmentOptionsClickListener(private val dialog: AttachmentOptionsBottomSheetDialog, private val option: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.sheetListener?.onItemClick(option)
        dialog.dismiss()
    }
}
