/*
 * Keeps one ViewModelStore per back stack entry id inside a ViewModel; stores are created lazily
 * on lookup and are all cleared together in onCleared.
 */
package app.nav

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import app.viewmodel.ViewModelFactory

class NavControllerViewModel : ViewModel(), NavViewModelStoreProvider {

    val viewModelStores = mutableMapOf<String, ViewModelStore>()

    /**
     * Returns the [ViewModelStore] kept for the given back stack entry, creating it on first use.
     */
    override fun getViewModelStore(backStackEntryId: String): ViewModelStore {
        // getOrPut makes repeat calls with the same id return the same store instance.
        return viewModelStores.getOrPut(backStackEntryId) {
            ViewModelStore()
        }
    }

    override fun onCleared() {
        // Each store is cleared first, so its view models are cleared before the map drops the
        // stores.
        viewModelStores.values.forEach { viewModelStore ->
            viewModelStore.clear()
        }
        viewModelStores.clear()
    }

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("NavControllerViewModel{")
        sb.append(Integer.toHexString(System.identityHashCode(this)))
        sb.append("}")
        sb.append(" ViewModelStores (")
        // Keys are joined with ", " and no trailing separator; for example, ids a and b give
        // "NavControllerViewModel{1f3a9c} ViewModelStores (a, b)".
        val viewModelStoresIt = viewModelStores.keys.iterator()
        while (viewModelStoresIt.hasNext()) {
            sb.append(viewModelStoresIt.next())
            if (viewModelStoresIt.hasNext()) {
                sb.append(", ")
            }
        }
        sb.append(')')
        return sb.toString()
    }

    companion object {
        val factory = ViewModelFactory(1)
    }
}
