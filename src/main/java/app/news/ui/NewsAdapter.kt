/*
 * Shows paged NewsUI items in a RecyclerView and inflates a data-bound row for each view holder.
 * When a row is bound, it gets the view model's news selection as its callback.
 */
package app.news.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import com.branelor.media.news.ui.NewsViewModel
import com.branelor.media.news.ui.databinding.NewsListItemBinding
import com.branelor.media.news.ui.model.NewsUI
import com.branelor.wmrhsd.R

class NewsAdapter(private val newsViewModel: NewsViewModel) : PagingDataAdapter<NewsUI, NewsViewHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<NewsUI>() {
            // Rows match by id, so a changed article with the same id is rebound in place rather
            // than removed and reinserted; content equality relies on NewsUI's equals.
            override fun areItemsTheSame(oldItem: NewsUI, newItem: NewsUI) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: NewsUI, newItem: NewsUI) = oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val binding: NewsListItemBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.news_list_item,
                parent,
                false
        )
        return NewsViewHolder(binding)
    }


    override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {
        // PagingDataAdapter.getItem returns null for placeholder positions whose page has not
        // loaded, so bind receives a nullable item.
        holder.bind(getItem(position), newsViewModel::selectNewsById)
    }
}
