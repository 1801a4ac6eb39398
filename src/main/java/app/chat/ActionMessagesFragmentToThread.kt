/*
 * Navigation action from the messages list to a thread screen, carrying one ThreadUI. getArguments
 * packs the thread under the "thread" key, which MessagesThreadFragmentArgs.fromBundle reads back.
 * No "report_success" entry is written, so that reader gives reportSuccess false on this path.
 */
package app.chat

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.branelor.chat.ui.models.ThreadUI
import com.branelor.wmrhsd.R
import java.io.Serializable

class ActionMessagesFragmentToThread(
  val thread: ThreadUI
) : NavDirections {
  override fun getActionId(): Int = R.id.action_messagesFragment_to_messagesThreadFragment

  @Suppress("UNCHECKED_CAST")
  override fun getArguments(): Bundle
    {
      val result = Bundle()
      // The check is made on the ThreadUI class, not on the instance. Parcelable is chosen when
      // the class implements both, and a class implementing neither makes getArguments throw
      // UnsupportedOperationException.
      if (Parcelable::class.java.isAssignableFrom(ThreadUI::class.java)) {
        result.putParcelable("thread", thread as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(ThreadUI::class.java)) {
        result.putSerializable("thread", thread as Serializable)
      } else {
        throw UnsupportedOperationException(ThreadUI::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }

  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is ActionMessagesFragmentToThread) {
      return false
    }
    return thread == other.thread
  }

  override fun hashCode(): Int = thread.hashCode()

  override fun toString(): String =
    "ActionMessagesFragmentToMessagesThreadFragment(thread=" + thread + ")"
}
