/*
 * Hands out the activity's default view model factory or its view model store depending on kind.
 * Kinds 0, 2 and 4 yield the factory; every other value, whether negative or above 4, yields the
 * store.
 */
package app.main.tasks

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

// Even kinds supply the activity's default factory, odd kinds its view model store
class ViewModelProviderLambda(
    private val activity: ComponentActivity,
    private val kind: Int
) : Function0<Any> {
    override fun invoke(): Any {
        return when (kind) {
            0 -> defaultViewModelFactory()
            1 -> viewModelStore()
            2 -> defaultViewModelFactory()
            3 -> viewModelStore()
            4 -> defaultViewModelFactory()
            else -> viewModelStore()
        }
    }

    fun defaultViewModelFactory(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }

    fun viewModelStore(): ViewModelStore {
        return activity.viewModelStore
    }
}
