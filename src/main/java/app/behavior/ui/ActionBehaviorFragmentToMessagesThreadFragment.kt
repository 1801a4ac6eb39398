/*
 * Navigation directions that carry a ThreadUI to the messages thread destination. getActionId
 * returns the fixed action resource, and getArguments packs the thread into a new Bundle under the
 * "thread" key, using whichever of Parcelable or Serializable ThreadUI implements.
 */
package app.behavior.ui

import android.os.Bundle
import android.os.Parcelable
import com.branelor.chat.ui.models.ThreadUI
import com.branelor.wmrhsd.R
import androidx.navigation.NavDirections
import java.io.Serializable

data class ActionBehaviorFragmentToMessagesThreadFragment(
    val thread: ThreadUI
) : NavDirections {

    private val actionId: Int = R.id.action_behaviorFragment_to_messagesThreadFragment

    override fun getActionId(): Int = actionId

    override fun getArguments(): Bundle {
        val result = Bundle()
        // The check is made on the ThreadUI class, not on the instance. Parcelable is tried first,
        // and if ThreadUI implements neither, getArguments throws UnsupportedOperationException
        // instead of returning a Bundle.
        if (Parcelable::class.java.isAssignableFrom(ThreadUI::class.java)) {
            result.putParcelable("thread", this.thread as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ThreadUI::class.java)) {
            result.putSerializable("thread", this.thread as Serializable)
        } else {
            throw UnsupportedOperationException(
                ThreadUI::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        return result
    }
}
