package app.settings.callbacks

import androidx.lifecycle.e2_2

class ViewModelOwnerLambda(
    val owner: np.d_2,
    val kind: Int,
) : () -> e2_2 {
    fun getStore(): e2_2 = gi.u0_2.b(owner).p()

    /**
     * kind is ignored, and every call resolves the store from owner again.
     */
    override fun invoke(): e2_2 = getStore()
}
