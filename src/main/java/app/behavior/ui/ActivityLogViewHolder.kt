/*
 * Holds one activity log row's binding so the adapter can reach its views.
 */
package app.behavior.ui

import app.recycler.BindingViewHolder
import app.behavior.databinding.ActivityLogListItemBinding

class ActivityLogViewHolder(val binding: ActivityLogListItemBinding) :
    BindingViewHolder(binding)
