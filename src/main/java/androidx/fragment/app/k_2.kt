package androidx.fragment.app

import com.branelor.chat.ui.MessagesListFragment

/**
 * The app's merged one-argument lambdas (R8 put them in this package), chosen by [kind].
 * Kind 20: the chat list's class changed, so its threads are loaded again.
 */
class k_2(private val kind: Int, private val target: Any) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            20 -> {
                val fragment = target as MessagesListFragment
                if (fragment.hasInitialized) fragment.adapter.refresh()
                fragment.hasInitialized = true
            }
            else -> throw IllegalArgumentException("No lambda of kind $kind")
        }
    }
}
