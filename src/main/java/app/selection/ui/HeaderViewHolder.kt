/*
 * Holds a header row that is bound to its item alone. The adapter does not give the header binding
 * a view model.
 */
package app.selection.ui

import app.model.SelectionItem
import app.recycler.BindingViewHolder
import app.selection.databinding.HeaderBinding

internal class HeaderViewHolder(private val binding: HeaderBinding) : BindingViewHolder(binding) {
    fun bind(item: SelectionItem) {
        with(binding) {
            // The layout reads the item through the data-binding variable, so this holds no view
            // state.
            this.selectionItem = item
        }
    }
}
