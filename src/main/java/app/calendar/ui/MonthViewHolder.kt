/*
 * Keeps a month page's binding so the adapter can reach its days list.
 */
package app.calendar.ui

import androidx.recyclerview.widget.RecyclerView
import databinding.CalendarMonthItemBinding

class MonthViewHolder(val binding: CalendarMonthItemBinding) : RecyclerView.ViewHolder(binding.root)
