package app.news.ui

import com.branelor.media.news.ui.NewsFragment
import kotlinx.coroutines.flow.collectLatest

/**
 * Collector that gets triggered when [NewsFragment.viewModel]'s [NewsViewModel.cachedNewsPagingFlow]
 * emits new data, which is handed to the news adapter.
 */
internal class NewsFragmentCollector(private val fragment: NewsFragment) {

    suspend fun collect() {
        // collectLatest cancels a pending submitData when newer paging data arrives, so the
        // adapter only ends up with the latest list.
        fragment.viewModel.cachedNewsPagingFlow.collectLatest {
            fragment.newsAdapter.submitData(it)
        }
    }
}
