/*
 * Rebuilds the thread screen's arguments from the bundle written by either navigation action.
 * thread is null when the "thread" key is absent or holds null. reportSuccess is true only when
 * "report_success" is present and true.
 */
package app.chat

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.branelor.chat.ui.models.ThreadUI
import java.io.Serializable

/**
 * Arguments of the messages thread destination, read back from its arguments bundle.
 */
data class MessagesThreadFragmentArgs(
  val thread: ThreadUI?,
  val reportSuccess: Boolean
) : NavArgs {

  @Suppress("CanBeVal")
  companion object {
    @JvmStatic

    fun fromBundle(bundle: Bundle): MessagesThreadFragmentArgs {
      // The class loader is set before reading so that a parcelled ThreadUI can be resolved with
      // this app's classes.
      bundle.classLoader = MessagesThreadFragmentArgs::class.java.classLoader

      val result = MessagesThreadFragmentArgs(
        if (bundle.containsKey("thread")) {
          if (!Parcelable::class.java.isAssignableFrom(ThreadUI::class.java) &&
            !Serializable::class.java.isAssignableFrom(ThreadUI::class.java)
          ) {
            throw UnsupportedOperationException(
              ThreadUI::class.java.name +
                      " must implement Parcelable or Serializable or must be an Enum."
            )
          }
          bundle.get("thread") as ThreadUI?
        } else {
          null
        }, bundle.containsKey("report_success") && bundle.getBoolean("report_success")
      )
      return result
    }
  }
}
