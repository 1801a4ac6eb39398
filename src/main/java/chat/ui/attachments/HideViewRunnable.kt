/*
 * Runnable that hides parts of an image row: mode 0 makes both option buttons invisible but keeps
 * their space, and any other mode removes the timestamp from layout.
 */
package chat.ui.attachments

import android.view.View

class HideViewRunnable(val holder: ImageAttachmentViewHolder, val mode: Int) : Runnable {
    override fun run() {
        when(mode){
            0 -> {
                holder.binding.bOptions.visibility = View.INVISIBLE
                holder.binding.bOptionsSent.visibility = View.INVISIBLE
            }
            else -> {
                holder.binding.timestamp.visibility = View.GONE
            }
        }

    }
}
