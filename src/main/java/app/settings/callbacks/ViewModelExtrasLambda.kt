/*
 * Supplies CreationExtras for a view model from a lazily resolved owner, and reading owner.value
 * triggers that Lazy. An owner implementing HasDefaultViewModelProviderFactory gives its default
 * extras, and any other owner gives CreationExtras.Empty.
 */
package app.settings.callbacks

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelExtrasLambda(
    val owner: Lazy<*>,
    val caseIndex: Int
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        return creationExtras()
    }

    fun creationExtras(): CreationExtras {
        val wrapper = owner.value
        val defaultViewModelProviderFactory = if (wrapper is HasDefaultViewModelProviderFactory) {
            wrapper
        } else null
        return defaultViewModelProviderFactory?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
