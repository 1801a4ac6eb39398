package com.branelor.app.home.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.branelor.wmrhsd.R

/** Directions from the home screen (what Safe Args generates for it). */
class HomeFragmentDirections private constructor() {
    companion object {
        fun actionHomeFragmentToNotificationsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_homeFragment_to_notificationsFragment)
    }
}
