/*
 * Sends each paged menu emission to the adapter, cancelling any submit still running when newer
 * data arrives.
 */
package dining

import com.branelor.media.dining.ui.DiningFragment
import kotlinx.coroutines.flow.collectLatest

suspend fun DiningFragment.collectDiningList() {
    viewModel.pagedMenus.collectLatest { diningAdapter.submitData(it) }
}
