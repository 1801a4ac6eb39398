/*
 * Reads the navigation arguments for the thread details screen from a Bundle. The "item" argument
 * is required: if it is missing or null, fromBundle throws IllegalArgumentException. The "thread"
 * argument is optional and becomes null when absent. Before either value is cast, its type is
 * checked to be Parcelable or Serializable.
 */
package app.chat

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.branelor.chat.ui.models.MessageUI
import com.branelor.chat.ui.models.ThreadUI
import java.io.Serializable

/**
 * Arguments declared for MessagesThreadDetailsFragment.
 */
data class MessagesThreadDetailsFragmentArgs(
    val item: MessageUI,
    val thread: ThreadUI?,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MessagesThreadDetailsFragmentArgs {
            // The class loader is set before any get call so that parcelled or serialised app
            // classes can be rebuilt from the bundle.
            bundle.setClassLoader(MessagesThreadDetailsFragmentArgs::class.java.classLoader)
            val __item : MessageUI?
            if (bundle.containsKey("item")) {
                // This type check runs before the cast. If MessageUI were neither Parcelable nor
                // Serializable, the read fails with UnsupportedOperationException rather than a
                // cast error.
                if (Parcelable::class.java.isAssignableFrom(MessageUI::class.java) ||
                        Serializable::class.java.isAssignableFrom(MessageUI::class.java)) {
                    __item = bundle.get("item") as MessageUI?
                } else {
                    throw UnsupportedOperationException(MessageUI::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null gets its own message, separate from the
                // missing-key case below.
                if (__item == null) {
                    throw IllegalArgumentException("Argument \"item\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"item\" is missing and does not have an android:defaultValue")
            }
            // Unlike item, thread never throws for null. A missing key and a stored null both give
            // a null thread.
            val __thread : ThreadUI?
            if (bundle.containsKey("thread")) {
                if (Parcelable::class.java.isAssignableFrom(ThreadUI::class.java) ||
                        Serializable::class.java.isAssignableFrom(ThreadUI::class.java)) {
                    __thread = bundle.get("thread") as ThreadUI?
                } else {
                    throw UnsupportedOperationException(ThreadUI::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __thread = null
            }
            return MessagesThreadDetailsFragmentArgs(
                item = __item,
                thread = __thread,
            )
        }
    }
}
