/*
 * Row holder for dining menus that exposes its typed binding to the adapter.
 */
package dining

import app.recycler.BindingViewHolder
import databinding.DiningListItemBinding

class DiningViewHolder(
    val binding: DiningListItemBinding,
) : BindingViewHolder(binding)
