/*
 * Holds a day cell's binding so the adapter can set the day on it.
 */
package app.calendar.ui

import app.recycler.BindingViewHolder
import databinding.CalendarDayItemBinding

class DayViewHolder(val binding: CalendarDayItemBinding) : BindingViewHolder(binding)
