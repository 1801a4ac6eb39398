/*
 * Shows paged forms in a RecyclerView. The paging list supplies FormV2 items, and each row's data
 * binding receives its form. A tap on a row asks the shared list view model to navigate with that
 * form as the argument. DIFF lets the adapter tell a moved row (same id) from a changed one
 * (unequal content).
 */
package formslist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.pages.FormV2ListDirections
import com.branelor.media.formsv2.provider.domain.models.FormV2
import com.branelor.media.formsv2.ui.FormsV2ListViewModel
import databinding.FormsV2ListItemBinding

/** The forms list; a tap opens the form's details. */
class FormsAdapter(private val viewModel: FormsV2ListViewModel) :
    PagedListAdapter<FormV2, FormsAdapter.ViewHolder>(DIFF) {

    class ViewHolder(val binding: FormsV2ListItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(FormsV2ListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        /**
         * Paged lists can hold placeholders that are not loaded yet, and getItem returns null for
         * them; such a row is left untouched.
         */
        val form = getItem(position) ?: return
        holder.binding.form = form
        /**
         * Applies the form to the views now rather than on the next frame, so a recycled row does
         * not briefly show its previous form.
         */
        holder.binding.executePendingBindings()
        /**
         * The listener is set again on every bind so that it captures this row's form, not a form
         * from an earlier position the holder showed.
         */
        holder.itemView.setOnClickListener { viewModel.navigate(FormV2ListDirections(form)) }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<FormV2>() {
            // When the ids match but equals differs, the row is rebound in place instead of being
            // removed and inserted.
            override fun areItemsTheSame(oldItem: FormV2, newItem: FormV2) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: FormV2, newItem: FormV2) = oldItem == newItem
        }
    }
}
