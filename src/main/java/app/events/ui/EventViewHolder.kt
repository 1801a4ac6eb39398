/*
 * Holds one inflated events list row and the data binding the adapter fills with an event and the
 * view model.
 */
package app.events.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.events.databinding.EventsListItemBinding

class EventViewHolder(parent: View) : RecyclerView.ViewHolder(parent) {

    val binding: EventsListItemBinding =
        EventsListItemBinding.bind(parent)
}
