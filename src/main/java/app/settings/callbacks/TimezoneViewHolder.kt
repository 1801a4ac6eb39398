/*
 * Row holder that keeps its typed binding, so the adapter can set items.
 */
package app.settings.callbacks

import app.recycler.BindingViewHolder
import databinding.TimezoneListItemBinding

class TimezoneViewHolder(val binding: TimezoneListItemBinding) : BindingViewHolder(binding)
