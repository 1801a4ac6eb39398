package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.nav.NavControllerViewModel

/** Creates the view model picked by [kind]: 1 = the navigation controller's [NavControllerViewModel]. */
class ViewModelFactory(val kind: Int) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when (kind) {
        1 -> NavControllerViewModel() as T
        else -> throw IllegalArgumentException("No view model of kind $kind")
    }
}
