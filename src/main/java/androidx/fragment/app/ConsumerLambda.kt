package androidx.fragment.app

import com.branelor.chat.ui.MessagesListFragment

/**
 * The app's merged one-argument lambdas (R8 put them in this package), chosen by [kind].
 * Kind 20: the chat list's class changed, so its threads are loaded again. Kind 24: an image the
 * user sent stands at the row's end (the given constraints are applied to the row).
 */
class ConsumerLambda(private val kind: Int, private val target: Any) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            20 -> {
                val fragment = target as MessagesListFragment
                if (fragment.hasInitialized) fragment.adapter.refresh()
                fragment.hasInitialized = true
            }
            24 -> {
                val row = (target as chat.ui.attachments.ImageAttachmentViewHolder).binding.root as androidx.constraintlayout.widget.ConstraintLayout
                (value as androidx.constraintlayout.widget.ConstraintSet).run {
                    clone(row)
                    clear(com.branelor.wmrhsd.R.id.ivAttachment, androidx.constraintlayout.widget.ConstraintSet.START)
                    connect(com.branelor.wmrhsd.R.id.ivAttachment, androidx.constraintlayout.widget.ConstraintSet.END, androidx.constraintlayout.widget.ConstraintSet.PARENT_ID, androidx.constraintlayout.widget.ConstraintSet.END)
                    applyTo(row)
                }
            }
            else -> throw IllegalArgumentException("No lambda of kind $kind")
        }
    }
}
