/*
 * Shows paged dining menus in a RecyclerView. Rows count as the same item when their ids match,
 * and as unchanged when they are equal, so paging updates redraw only rows that changed. Each
 * row's binding gets the shared view model and its text styles once, when the holder is created,
 * and its menu on every bind. A holder's lifecycle is handled on attach through markAttach and
 * drops back to CREATED on detach.
 */
package dining

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.paging.PagingDataAdapter
import com.branelor.media.dining.ui.DiningViewModel
import com.branelor.wmrhsd.R
import databinding.DiningListItemBinding
import androidx.recyclerview.widget.DiffUtil
import menus.DiningMenu

class DiningAdapter(
    private val viewModel: DiningViewModel,
) : PagingDataAdapter<DiningMenu, DiningViewHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<DiningMenu>() {
            // Identity is the menu id alone, so a menu whose fields change but whose id stays the
            // same is updated in place rather than removed and re-inserted.
            override fun areItemsTheSame(oldItem: DiningMenu, newItem: DiningMenu) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: DiningMenu, newItem: DiningMenu) = oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DiningViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return DiningViewHolder(
            DiningListItemBinding.inflate(
                inflater,
                parent,
                false,
            ).apply {
                setListItemViewModel(viewModel)
                setDateBodyTextAppearance(R.style.TextAppearance_Branelor_H4)
                setImportantsBodyTextAppearance(R.style.TextAppearance_Branelor_Body1)
            },
        )
    }

    override fun onBindViewHolder(holder: DiningViewHolder, position: Int) {
        // With paging placeholders enabled this can be null, and the null is passed to the binding
        // as it is.
        val item = getItem(position)
        holder.binding.apply {
            setListItem(item)
            // Applies the binding at once instead of on the next frame, so a recycled row never
            // briefly shows the previous menu.
            executePendingBindings()
        }
    }

    override fun onViewAttachedToWindow(holder: DiningViewHolder) {
        holder.markAttach()
    }

    override fun onViewDetachedFromWindow(holder: DiningViewHolder) {
        holder.isAttached = false
        // Lifecycle-aware observers such as LiveData stop delivering once the state falls below
        // STARTED, so rows that are off screen stop receiving updates.
        holder.lifecycleRegistry.currentState = Lifecycle.State.CREATED
    }
}
