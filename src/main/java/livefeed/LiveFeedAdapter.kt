/*
 * Shows paged live-feed posts. Each row is inflated from feed_list_item and filled by the shared
 * bindFeedRow. A tap first tells the view model which post was chosen, then opens the post's link
 * in whatever app handles it. Rows are matched by post id and redrawn when the post's content
 * differs.
 */
package livefeed

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.school.feed.CombinedFeed
import app.sections.model.CategoryItem
import com.branelor.app.livefeed.ui.LiveFeedViewModel
import com.branelor.wmrhsd.R
import com.bumptech.glide.Glide

/** Posts of the live feed; a post with a link opens it. */
class LiveFeedAdapter(private val viewModel: LiveFeedViewModel) :
    PagedListAdapter<CombinedFeed, LiveFeedAdapter.FeedViewHolder>(DIFF_CALLBACK) {

    /** The section the feed belongs to (its name heads the empty text). */
    var selectedSchool: CategoryItem? = null

    class FeedViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.iv_feed_image)
        val title: TextView = view.findViewById(R.id.tv_feed_title)
        val content: TextView = view.findViewById(R.id.tv_feed_content)
        val info: TextView = view.findViewById(R.id.tv_feed_info)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        FeedViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.feed_list_item, parent, false))

    override fun onBindViewHolder(holder: FeedViewHolder, position: Int) {
        // A paged list gives null for a position whose page is not loaded yet, and such a row is
        // left as it is.
        val item = getItem(position) ?: return
        bindFeedRow(holder, item)
        // The listener is replaced on every bind, so a recycled row always acts on the post it now
        // shows.
        holder.itemView.setOnClickListener { view ->
            viewModel.selectFeedItem(item.id)
            // A post with no link only records the selection; a link that no installed app can
            // open is ignored instead of crashing.
            if (item.link.isNotEmpty()) try {
                view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(item.link)))
            } catch (e: ActivityNotFoundException) {
            }
        }
    }

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<CombinedFeed>() {
            // Identity is the post id, so an edited post is treated as a change to the same row
            // rather than as a removal plus an insert.
            override fun areItemsTheSame(oldItem: CombinedFeed, newItem: CombinedFeed) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: CombinedFeed, newItem: CombinedFeed) = oldItem == newItem
        }

        /** Fills a feed row: title, text, "time · author", and the first image when there is one. */
        fun bindFeedRow(holder: FeedViewHolder, item: CombinedFeed) {
            holder.title.text = item.title
            holder.content.text = item.content_text
            // Empty parts are dropped before joining, so time "2h" with no author shows "2h" and
            // not "2h · ".
            holder.info.text = listOf(item.time_ago, item.author).filter { it.isNotEmpty() }.joinToString(" · ")
            // The cover image comes first. Without one, the url of the first live-feed image is
            // used, and a null or empty image list gives "".
            val image = item.cover_image.ifEmpty { item.live_feed_images?.firstOrNull()?.url.orEmpty() }
            // Hiding the view stops a recycled row from showing another post's image when this
            // post has none.
            holder.image.visibility = if (image.isEmpty()) View.GONE else View.VISIBLE
            if (image.isNotEmpty()) Glide.with(holder.image).load(image).placeholder(R.drawable.placeholder_image).into(holder.image)
        }
    }
}
