package com.branelor.app

import androidx.fragment.app.FragmentActivity
import androidx.navigation.Navigation
import com.branelor.wmrhsd.R

/**
 * What the main window shows on top, for the from-start tests of every area: the side menu (the
 * fragment MainActivity adds under the tag "SectionsMenuFragment") while it is added and not hidden,
 * else the navigation host's current destination.
 */
fun FragmentActivity.menuShown(): Boolean =
    supportFragmentManager.findFragmentByTag("SectionsMenuFragment")?.let { it.isAdded && !it.isHidden && it.view != null } == true

/** The destination shown on top of the window; null while the side menu covers it. */
fun FragmentActivity.topDestination(): Int? =
    if (menuShown()) null else Navigation.findNavController(this, R.id.main_nav_host).currentDestination?.id
