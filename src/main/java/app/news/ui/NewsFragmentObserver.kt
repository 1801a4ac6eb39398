/*
 * A single function object whose kind, fixed at construction, picks one of three reactions to a
 * value from the view model. Kind 0 takes a category item; for news sections it replaces the news
 * list and clears the selected article. Kind 1 applies an events filter to the paging source
 * factory and forces a reload. It also restyles the filter menu item and sets a new
 * swipe-to-refresh listener. Any other kind selects a news article by numeric id.
 */
package app.news.ui

import android.view.View
import app.base.resolveThemeColor
import com.branelor.media.news.ui.NewsFragment
import com.branelor.wmrhsd.R
import app.sections.model.CategoryItem
import app.sections.model.EventsFilterSelection
import app.sections.model.SectionType

/**
 * Observer that observes changes to various states and/ or actions in the view model.
 */
internal class NewsFragmentObserver(private val kind: Int, private val fragment: NewsFragment)
    : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // A non-CategoryItem value throws here; categories of other section types are
                // ignored.
                val categoryData = p1 as CategoryItem
                if (categoryData.sectionType == SectionType.NEWS) {
                    fragment.viewModel.newsList.value = categoryData.items
                    // Passing null drops any article selected from the previous list.
                    fragment.viewModel.selectNewsById(null)
                }
            }
            1 -> {
                val eventsFilterSelection = p1 as EventsFilterSelection?
                fragment.viewModel.newsDataSourceFactory.apply {
                    // A null selection sets the factory's categoryId to null as well.
                    var categoryId = eventsFilterSelection?.categoryId
                    // The assignment runs only when the id changes, but the invalidation below
                    // runs on every emission, so even an unchanged filter reloads.
                    if (categoryId != this.categoryId) {
                        this.categoryId = categoryId
                    }
                    // Invalidate the source for a refresh to take effect.
                    this.pagingSource?.invalidate()
                }

                fragment.binding.toolbar.getChildAt(0).run {
                    findViewById<View>(R.id.news_menu_filter)?.run {
                        setBackgroundResource(R.drawable.circle_menu_item_primary)
                        // Alpha runs from 0 to 255: 25 leaves a faint circle when no filter is
                        // set, and 255 makes it opaque while one is active.
                        background.alpha = if (eventsFilterSelection == null) {
                            25
                        } else {
                            255
                        }
                    }
                }

                fragment.binding.toolbar.run {
                    menu.findItem(R.id.news_menu_filter).icon?.run {
                        // The tint switches to colorOnPrimary when filtered so the icon contrasts
                        // with the opaque primary circle.
                        setTint(resolveThemeColor(fragment.requireContext(),
                                if (eventsFilterSelection == null) {
                                    R.attr.colorPrimary
                                } else {
                                    R.attr.colorOnPrimary
                                }
                        ))
                    }
                }

                fragment.binding.swipeRefresh.run {
                    // Each filter emission replaces the previous refresh listener.
                    setOnRefreshListener(
                            androidx.fragment.app.SwipeRefreshListener(
                                    7,
                                    this,
                                    fragment
                            )
                    )
                }
            }
            else -> {
                // Any Number is accepted and converted with toLong, so an Int id 5 becomes 5L.
                var newsId = (p1 as Number).toLong()
                fragment.viewModel.selectNewsById(newsId)
            }
        }
    }
}
