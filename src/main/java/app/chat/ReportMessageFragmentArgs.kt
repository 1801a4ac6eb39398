/*
 * Rebuilds the report screen's arguments from a bundle. item is required: a missing key and a null
 * value both throw IllegalArgumentException, each with its own message. thread is optional and
 * becomes null when absent.
 */
package app.chat

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.branelor.chat.ui.models.MessageUI
import com.branelor.chat.ui.models.ThreadUI
import java.io.Serializable

/**
 * Arguments of the report message destination, read back from its arguments bundle.
 */
data class ReportMessageFragmentArgs(
  val item: MessageUI,
  val thread: ThreadUI?
) : NavArgs {

  companion object {

    @JvmStatic
    fun fromBundle(bundle: Bundle): ReportMessageFragmentArgs {
      // This is set first so that parcelled values unpack with this app's classes.
      bundle.classLoader = ReportMessageFragmentArgs::class.java.classLoader
      if (bundle.containsKey("item")) {
        // The check is made on the MessageUI class itself, before the value is read. It throws
        // UnsupportedOperationException if the class implements neither interface.
        if (!Parcelable::class.java.isAssignableFrom(MessageUI::class.java) &&
            !Serializable::class.java.isAssignableFrom(MessageUI::class.java)) {
          throw UnsupportedOperationException(MessageUI::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        val parcelledInstance = bundle.get("item") as MessageUI? ?: throw IllegalArgumentException("Argument \"item\" is marked as non-null but was passed a null value.")
        return ReportMessageFragmentArgs(
          parcelledInstance,
          if (bundle.containsKey("thread")) {
            if (!Parcelable::class.java.isAssignableFrom(ThreadUI::class.java) &&
                !Serializable::class.java.isAssignableFrom(ThreadUI::class.java)) {
              throw UnsupportedOperationException(ThreadUI::class.java.name +
                  " must implement Parcelable or Serializable or must be an Enum.")
            }
            // Unlike item, a present "thread" key holding null is accepted and gives a null
            // thread.
            bundle.get("thread") as ThreadUI?
          } else {
            null
          })
      } else {
        throw IllegalArgumentException("Required argument \"item\" is missing and does not have an android:defaultValue")
      }
    }
  }
}
