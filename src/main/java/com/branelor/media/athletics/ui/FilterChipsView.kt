/*
 * Shows one checkable chip per filter and tells every listener which filters are checked after any
 * chip changes. setItems replaces the chips and the filter list together, so each chip's child
 * index matches its filter's index. Each notification rebuilds the checked set from the chip
 * states and maps each checked filter to a SelectionItem of its name and id.
 */
package com.branelor.media.athletics.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.model.SelectionItem
import app.sections.model.EventsFilterSelection
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup

/** A row of checkable filter chips; listeners get the checked filters whenever they change. */
class FilterChipsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ChipGroup(context, attrs) {

    private val listeners = mutableListOf<(View, List<SelectionItem>) -> Unit>()
    private var filters: List<EventsFilterSelection> = emptyList()

    fun setItems(items: List<EventsFilterSelection>) {
        filters = items
        removeAllViews()
        items.forEach { filter ->
            addView(Chip(context).apply {
                text = filter.name
                isCheckable = true
                // Fires on both checking and unchecking.
                setOnCheckedChangeListener { _, _ -> notifyListeners() }
            })
        }
    }

    fun addListener(listener: (View, List<SelectionItem>) -> Unit) {
        listeners.add(listener)
    }

    private fun notifyListeners() {
        // Relies on the children being in the same order as filters. For example, with filters A,
        // B and C and only B checked, the result is [B].
        val selected = filters.filterIndexed { index, _ -> (getChildAt(index) as? Chip)?.isChecked == true }
            .map { SelectionItem(it.name, it.id) }
        // Every listener receives this view and the same list.
        listeners.forEach { it(this, selected) }
    }
}
