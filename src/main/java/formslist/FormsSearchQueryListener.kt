/*
 * Debounces the search box. Each text change cancels the pending search kept in the fragment's
 * searchController, then launches a coroutine that waits DEBOUNCE_MS before applying the text. A
 * submit applies the text with no wait. Applying stores the query on the view model's data source
 * factory and invalidates the current source, so paging reloads with it.
 */
package formslist

import androidx.appcompat.widget.SearchView
import androidx.lifecycle.lifecycleScope
import com.branelor.media.formsv2.ui.FormsV2ListFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** The forms list's search: once typing pauses, the list reloads with the forms matching the text. */
class FormsSearchQueryListener(private val fragment: FormsV2ListFragment) : SearchView.OnQueryTextListener {
    override fun onQueryTextSubmit(query: String?): Boolean {
        search(query.orEmpty(), 0L)
        return true
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        search(newText.orEmpty(), DEBOUNCE_MS)
        return true
    }

    private fun search(text: String, wait: Long) {
        // Cancelling first keeps only the latest keystroke: typing a, ab and abc within 400 ms
        // applies only abc.
        fragment.searchController?.cancel()
        // The search runs in the view's lifecycle scope, so a pending search ends with the
        // fragment's view.
        fragment.searchController = fragment.viewLifecycleOwner.lifecycleScope.launch {
            delay(wait)
            val factory = fragment.formsViewModel.formsDataSourceFactory
            // Skips the reload when the text already matches, e.g. a submit right after the
            // debounced change has applied the same text.
            if (factory.query != text) {
                factory.query = text
                factory.sourceLiveData.value?.invalidate()
            }
        }
    }

    private companion object {
        const val DEBOUNCE_MS = 400L
    }
}
