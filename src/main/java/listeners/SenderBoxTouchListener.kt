/*
 * Handles touches on sender box views in a mode chosen by type. Type 0 never consumes touches, and
 * any type other than 0 or 1 consumes every touch. Type 1 watches for a finger lift over the
 * right-hand compound drawable of a SenderCenterBox's message field. If the box has a sender
 * listener, it then opens a RecordAudioMessageFragment wired to the thread fragment's dispatcher.
 */
package listeners

import android.view.MotionEvent
import android.view.View
import chat.FragmentAction
import app.chat.MessageSupplier
import com.branelor.chat.ui.MessagesThreadFragment
import com.branelor.chat.ui.RecordAudioMessageFragment
import com.branelor.chat.ui.senderbox.SenderCenterBox

class SenderBoxTouchListener(val type: Int, val receiver: Any) : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        when (type) {
            0 -> return false
            1 -> {
                if (event == null) return false
                if (event.action == MotionEvent.ACTION_UP) {

                    receiver as SenderCenterBox
                    // compoundDrawables is ordered left, top, right, bottom, so index 2 is the
                    // right drawable.
                    val iconWidth =
                        receiver.messageEditText.compoundDrawables[2].bounds.width()

                    // Released over the end drawable of the message field
                    if (event.rawX >= (receiver.messageEditText.right - iconWidth)) {
                        receiver.senderListener?.let { senderListener ->
                            val fragment = senderListener as MessagesThreadFragment
                            val manager = fragment.parentFragmentManager
                            val recordedFile = FragmentAction(fragment, 14)
                            val noFileRecorded = MessageSupplier.instance0
                            val dispatcher = fragment.viewModel.dispatcher
                            val recordAudioFragment = RecordAudioMessageFragment()
                            recordAudioFragment.recordedFile = recordedFile
                            recordAudioFragment.noFileRecorded = noFileRecorded
                            recordAudioFragment.dispatcher = dispatcher
                            recordAudioFragment.show(
                                manager,
                                RecordAudioMessageFragment::class.simpleName
                            )
                        }
                        // The release over the icon is consumed even when no sender listener is
                        // set.
                        return true
                    }
                }

                // Other events, and releases elsewhere, are passed on so the field keeps its
                // normal touch handling.
                return false
            }
        }
        return true
    }

}
