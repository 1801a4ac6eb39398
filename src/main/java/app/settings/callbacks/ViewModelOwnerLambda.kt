/*
 * Exposes a lazily resolved owner's ViewModelStore as a function, resolving the Lazy when first
 * invoked.
 */
package app.settings.callbacks

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwnerLambda(
    val owner: Lazy<*>,
    val kind: Int,
) : () -> ViewModelStore {
    fun getStore(): ViewModelStore = (owner.value as ViewModelStoreOwner).viewModelStore

    override fun invoke(): ViewModelStore = getStore()
}
