/*
 * While the fragment is at least STARTED, collects UI events from the view model and shows each
 * one as a snackbar. Collection stops when the fragment drops below STARTED and restarts at the
 * next start.
 */
package documents.navigation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.branelor.materials.documents.ui.DocumentsFragment
import utils.showSnackbar

suspend fun DocumentsFragment.documentsRepeatOnStart() {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        documentsViewModel.uiEvents.collect { event ->
            binding.root.showSnackbar(
                message = event.text,
                isError = event.isError,
            )
        }
    }
}
