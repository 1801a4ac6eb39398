/*
 * Rebuilds the list screen's arguments from a bundle. chatThreadId is the "chatThreadId" string
 * when that key exists, and null otherwise.
 */
package app.chat

import android.os.Bundle
import androidx.navigation.NavArgs

data class MessagesListFragmentArgs(val chatThreadId: String?) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MessagesListFragmentArgs {
            bundle.classLoader = MessagesListFragmentArgs::class.java.classLoader
            return MessagesListFragmentArgs(
                if (bundle.containsKey("chatThreadId")) {
                    bundle.getString("chatThreadId")
                } else {
                    null
                }
            )
        }
    }
}
