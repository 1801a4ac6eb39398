package app.settings.callbacks

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * The id is kept per instance, yet invoke resolves the same factory for every id.
 */
class ViewModelFactoryLambda(
    val fragment: Fragment,
    val owner: Lazy<ViewModelStoreOwner>,
    val id: Int,
) : () -> ViewModelProvider.Factory {

    // Every id resolves the factory the same way: the owner's default factory, else the fragment's.
    override fun invoke(): ViewModelProvider.Factory {
        // The safe cast yields null for owners without a default factory, which hands the lookup
        // to the fragment's factory.
        val backwardCompatViewModelFactory = owner.value as? HasDefaultViewModelProviderFactory
        return backwardCompatViewModelFactory?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
