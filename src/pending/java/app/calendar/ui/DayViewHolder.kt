package app.calendar.ui

import adapters.BindingViewHolder
import databinding.CalendarDayItemBinding

/**
 * Exposes the typed day binding to the adapter.
 */
class DayViewHolder(val binding: CalendarDayItemBinding) : BindingViewHolder(binding)
