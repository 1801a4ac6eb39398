package app.news.ui

import androidx.recyclerview.widget.RecyclerView
import com.branelor.media.news.ui.databinding.NewsListItemBinding
import com.branelor.media.news.ui.model.NewsUI

/** One article row; a tap hands the article's id to onClick. */
class NewsViewHolder(private val binding: NewsListItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: NewsUI?, onClick: (Long?) -> Unit) {
        binding.news = item
        binding.executePendingBindings()
        binding.root.setOnClickListener { onClick(item?.id) }
    }
}
