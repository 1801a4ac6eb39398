package app.settings.callbacks

import androidx.lifecycle.f2_2
import javax.net.ssl.SSLPeerUnverifiedException

class ViewModelStoreLambda(
    val block: () -> Any?,
    val kind: Int,
) : () -> Any? {
    fun getOwner(): f2_2 = block() as f2_2

    /**
     * kind 21 and kind 20 have their own branches, 0..19 return the owner, and negative values or
     * values above 21 take the list branch.
     */
    override fun invoke(): Any? = when (kind) {
        21 -> op.s_2.W0(block() as Iterable<*>)
        20 -> {
            // Unwraps the produced value when it is of the wrapping kind
            val result = block() as ur.n_2
            if (result is ur.a_2) result.h() else result
        }
        in 0..19 -> getOwner()
        else -> {
            // Falls back to an empty list when the peer is unverified
            try {
                // Only SSLPeerUnverifiedException is caught. Other failures from block propagate.
                @Suppress("UNCHECKED_CAST")
                block() as List<Any?>
            } catch (e: SSLPeerUnverifiedException) {
                op.v_2.y
            }
        }
    }
}
