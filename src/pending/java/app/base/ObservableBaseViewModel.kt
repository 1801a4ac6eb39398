package app.base

import androidx.databinding.h_2
import androidx.databinding.l_2
import androidx.databinding.q_2

/**
 * A ViewModel that keeps data binding callbacks in a lazily created registry.
 */
abstract class ObservableBaseViewModel : NavigationViewModel(), h_2 {

    private val registry: l_2 by lazy { l_2() }

    /**
     * c hands callbacks to registry.f, while f hands them to registry.a.
     */
    override fun c(callback: q_2) {
        registry.f(callback)
    }

    override fun f(callback: q_2) {
        registry.a(callback)
    }
}
