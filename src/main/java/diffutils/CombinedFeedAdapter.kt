/*
 * Shows combined-feed posts using LiveFeedAdapter's row layout, view holder, diff and binding. A
 * tap becomes navigation: the post's fields are copied into a NewsUI, which is handed to the view
 * model inside CombinedFeedToNewsDetailsAction.
 */
package diffutils

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import app.school.feed.CombinedFeed
import com.branelor.app.home.combined.ui.CombinedFeedViewModel
import com.branelor.media.news.ui.model.NewsUI
import com.branelor.wmrhsd.R
import livefeed.LiveFeedAdapter

/** Posts of the combined feed; tapping one opens it in the news details sheet. */
class CombinedFeedAdapter(private val viewModel: CombinedFeedViewModel) :
    PagedListAdapter<CombinedFeed, LiveFeedAdapter.FeedViewHolder>(LiveFeedAdapter.DIFF_CALLBACK) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        LiveFeedAdapter.FeedViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.feed_list_item, parent, false))

    override fun onBindViewHolder(holder: LiveFeedAdapter.FeedViewHolder, position: Int) {
        // A row not yet loaded by Paging is null and gets neither content nor a click listener
        // from this bind.
        val item = getItem(position) ?: return
        LiveFeedAdapter.bindFeedRow(holder, item)
        // The listener is set on every bind, so a recycled holder opens the post bound last. Null
        // gallery images become an empty list.
        holder.itemView.setOnClickListener {
            viewModel.navigate(
                CombinedFeedToNewsDetailsAction(
                    NewsUI(
                        id = item.id,
                        title = item.title,
                        content = item.content,
                        content_text = item.content_text,
                        time_ago = item.time_ago,
                        author = item.author,
                        author_avatar = item.author_avatar,
                        cover_image = item.cover_image,
                        link = item.link,
                        gallery_images = item.gallery_images.orEmpty()
                    )
                )
            )
        }
    }
}
