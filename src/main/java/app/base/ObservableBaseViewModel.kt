package app.base

import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry

/**
 * A ViewModel that keeps data binding callbacks in a lazily created registry.
 */
abstract class ObservableBaseViewModel : NavigationViewModel(), Observable {

    private val registry: PropertyChangeRegistry by lazy { PropertyChangeRegistry() }

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        registry.add(callback)
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        registry.remove(callback)
    }
}
