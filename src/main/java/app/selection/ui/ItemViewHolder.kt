/*
 * Holds a multi-select row. The adapter gives its binding the view model when the holder is
 * created.
 */
package app.selection.ui

import app.model.SelectionItem
import app.recycler.BindingViewHolder
import app.selection.databinding.ItemBinding

internal class ItemViewHolder(private val binding: ItemBinding) : BindingViewHolder(binding) {
    fun bind(item: SelectionItem) {
        with(binding) {
            // Setting the binding variable is enough for the layout to show the item's current
            // values.
            this.selectionItem = item
        }
    }
}
