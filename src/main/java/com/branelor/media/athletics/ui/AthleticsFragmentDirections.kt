package com.branelor.media.athletics.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.branelor.wmrhsd.R

/** Directions from the athletics screen (what Safe Args generates for it). */
class AthleticsFragmentDirections private constructor() {
    companion object {
        fun actionEventsToCalendar(): NavDirections = ActionOnlyNavDirections(R.id.action_events_to_calendar)
    }
}
