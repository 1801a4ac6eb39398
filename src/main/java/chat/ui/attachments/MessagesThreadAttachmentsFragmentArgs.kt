/*
 * Carries the threadId navigation argument for the attachments screen. fromBundle builds it from a
 * Bundle, and instances compare by value.
 */
package chat.ui.attachments

import android.os.Bundle
import androidx.navigation.NavArgs

class MessagesThreadAttachmentsFragmentArgs(
    val threadId: String
) : NavArgs {


    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MessagesThreadAttachmentsFragmentArgs {
            // The class loader is set before any read so the bundle can unparcel its contents with
            // this app's classes.
            bundle.classLoader = MessagesThreadAttachmentsFragmentArgs::class.java.classLoader
            // A missing key and a key holding null both throw IllegalArgumentException, so every
            // built instance has a non-null threadId.
            return if (bundle.containsKey("threadId")) {
                val threadId = bundle.getString("threadId")
                    ?: throw IllegalArgumentException("Argument \"threadId\" is marked as non-null but was passed a null value.")
                MessagesThreadAttachmentsFragmentArgs(threadId)
            } else {
                throw IllegalArgumentException("Required argument \"threadId\" is missing and does not have an android:defaultValue")
            }
        }
    }

    override fun toString(): String {
        return "MessagesThreadAttachmentsFragmentArgs(threadId=$threadId)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MessagesThreadAttachmentsFragmentArgs) return false
        val that = other
        // Equality depends only on threadId, which matches hashCode below.
        return if (threadId != that.threadId) false else true
    }

    override fun hashCode(): Int {
        return threadId.hashCode()
    }
}
