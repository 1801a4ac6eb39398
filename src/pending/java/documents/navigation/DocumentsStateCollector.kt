/*
 * Collects the view model's state with an empty handler, so each value is received and discarded.
 */
package documents.navigation

import com.branelor.materials.documents.ui.DocumentsFragment
import kotlinx.coroutines.flow.collectLatest

suspend fun DocumentsFragment.documentsStateCollector() {
    documentsViewModel.state.collectLatest { }
}
