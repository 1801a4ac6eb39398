package app.nav

import androidx.lifecycle.ViewModelStore

/** Gives each navigation back stack entry its own ViewModelStore. */
interface NavViewModelStoreProvider {
    fun getViewModelStore(backStackEntryId: String): ViewModelStore
}
