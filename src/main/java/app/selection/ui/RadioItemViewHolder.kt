/*
 * Holds a single-choice row. The adapter uses it instead of ItemViewHolder when notifications is
 * true.
 */
package app.selection.ui

import app.model.SelectionItem
import app.recycler.BindingViewHolder
import app.selection.databinding.RadioItemBinding

internal class RadioItemViewHolder(private val binding: RadioItemBinding) : BindingViewHolder(binding) {
    fun bind(item: SelectionItem) {
        with(binding) {
            // The layout reads the item and the view model through data binding.
            this.selectionItem = item
        }
    }
}
