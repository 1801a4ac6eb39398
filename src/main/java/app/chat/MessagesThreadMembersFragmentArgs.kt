/*
 * Reads the thread members screen's single required threadId from a Bundle. fromBundle throws
 * IllegalArgumentException in both cases: when the key is missing, and when it is present with no
 * usable String.
 */
package app.chat

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments declared for MessagesThreadMembersFragment.
 */
data class MessagesThreadMembersFragmentArgs(
    val threadId: String,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MessagesThreadMembersFragmentArgs {
            bundle.setClassLoader(MessagesThreadMembersFragmentArgs::class.java.classLoader)
            val __threadId : String
            if (bundle.containsKey("threadId")) {
                // Bundle.getString returns null both for a stored null and for a non-String value
                // under the key. A wrongly typed value therefore also reaches this throw.
                __threadId = bundle.getString("threadId") ?:
                        throw IllegalArgumentException("Argument \"threadId\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"threadId\" is missing and does not have an android:defaultValue")
            }
            return MessagesThreadMembersFragmentArgs(
                threadId = __threadId,
            )
        }
    }
}
