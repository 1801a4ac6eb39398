/*
 * Wraps a view model action as a no-argument function: index 0 refreshes the data source factory,
 * 1 retries, and any other value invalidates it.
 */
package diffutils

import com.branelor.app.home.combined.ui.CombinedFeedViewModel

class CombinedFeedAction(
    private val viewModel: CombinedFeedViewModel,
    private val actionIndex: Int
) : () -> Unit {
    override operator fun invoke() {
        when (actionIndex) {
            0 -> viewModel.dataSourceFactory.refresh()
            1 -> viewModel.dataSourceFactory.retry()
            else -> viewModel.dataSourceFactory.invalidate()
        }
    }
}
