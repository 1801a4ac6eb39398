package app.settings.callbacks

import androidx.lifecycle.ViewModelStoreOwner
import javax.net.ssl.SSLPeerUnverifiedException

class ViewModelStoreLambda(
    val block: () -> Any?,
    val kind: Int,
) : () -> Any? {
    fun getOwner(): ViewModelStoreOwner = block() as ViewModelStoreOwner

    /**
     * kind 21 has its own branch, 0..19 return the owner, and negative values or values above 21
     * (and 20, whose branch unwrapped a library's private result type and is cut; see README) take
     * the list branch.
     */
    override fun invoke(): Any? = when (kind) {
        21 -> (block() as Iterable<*>).toList()
        in 0..19 -> getOwner()
        else -> {
            // Falls back to an empty list when the peer is unverified
            try {
                // Only SSLPeerUnverifiedException is caught. Other failures from block propagate.
                @Suppress("UNCHECKED_CAST")
                block() as List<Any?>
            } catch (e: SSLPeerUnverifiedException) {
                emptyList<Any?>()
            }
        }
    }
}
