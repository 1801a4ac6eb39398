/*
 * Lists selection rows in three kinds: header, multi-select item and single-choice radio item.
 * getItemViewType picks header or item from the item's id, and onCreateViewHolder splits items by
 * the view model's notifications value. The view model goes into item bindings so rows can act on
 * it.
 */
package app.selection.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import app.model.SelectionItem
import app.recycler.BindingListAdapter
import app.recycler.BindingViewHolder
import app.selection.databinding.HeaderBinding
import app.selection.databinding.ItemBinding
import app.selection.databinding.RadioItemBinding
import com.branelor.wmrhsd.R
import mathutils.BooleanUtils

internal class SelectionListAdapter(private val viewModel: SelectionViewModel) : BindingListAdapter<SelectionItem, BindingViewHolder>(DIFF_CALLBACK) {
    /**
     * Layout ids serve as view types. An id of 0L marks a header, and any other id marks an item.
     */
    override fun getItemViewType(position: Int): Int {
        return if(getItem(position).id == 0L) {
            R.layout.selection_dialog_list_header
        } else {
            R.layout.selection_dialog_list_item
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        return when (viewType) {
            R.layout.selection_dialog_list_item -> {
                // The choice is made only when a holder is created. Holders already built keep
                // their kind if notifications changes later. BooleanUtils.orFalse handles a
                // notifications value that was never set.
                if(BooleanUtils.orFalse(viewModel.notifications.value)) {
                    RadioItemViewHolder(
                        RadioItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                            .apply { viewModel = this@SelectionListAdapter.viewModel }
                    )
                } else {
                    ItemViewHolder(ItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                        .apply { viewModel = this@SelectionListAdapter.viewModel })
                }
            }
            R.layout.selection_dialog_list_header -> {
                HeaderViewHolder(HeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
            else -> {
                // getItemViewType returns only the two layouts above, so any other type fails
                // here.
                throw IllegalStateException()
            }
        }
    }
    /**
     * Each holder type gets the item at this position. A holder of any other type is left unbound.
     */
    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        when (holder) {
            is ItemViewHolder -> {
                holder.bind(getItem(position))
            }
            is RadioItemViewHolder -> {
                holder.bind(getItem(position))
            }
            is HeaderViewHolder -> {
                holder.bind(getItem(position))
            }
        }
    }
    companion object {
        /**
         * Both checks use equality. An item whose fields change counts as a different item, so it
         * is removed and inserted rather than updated in place.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<SelectionItem>() {
            override fun areItemsTheSame(oldItem: SelectionItem, newItem: SelectionItem): Boolean =
                oldItem == newItem

            override fun areContentsTheSame(oldItem: SelectionItem, newItem: SelectionItem): Boolean =
                oldItem == newItem
        }
    }
}
