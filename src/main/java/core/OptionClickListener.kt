package core

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import com.branelor.chat.ui.MessagesListFragment

/**
 * The app's merged fragment-result listeners, chosen by [kind]. Kind 4: the chat list learns a
 * thread was created ("new_chat_created") and loads its threads again.
 */
class OptionClickListener(private val kind: Int, private val target: Any) : FragmentResultListener, (String, Bundle) -> Unit {
    override fun invoke(requestKey: String, result: Bundle) = onFragmentResult(requestKey, result)

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        when (kind) {
            4 -> {
                val fragment = target as MessagesListFragment
                if (result.getBoolean("new_chat_created")) fragment.adapter.refresh()
            }
            else -> throw IllegalArgumentException("No listener of kind $kind")
        }
    }
}
