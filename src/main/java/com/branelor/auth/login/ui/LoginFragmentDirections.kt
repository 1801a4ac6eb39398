/*
 * Navigation directions out of the login screen. Each factory wraps one action id, with no
 * arguments.
 */
package com.branelor.auth.login.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.branelor.wmrhsd.R

/**
 * The private constructor allows no instances, so only the companion's factories are used.
 */
public class LoginFragmentDirections private constructor() {
  public companion object {
    public fun actionLoginFragmentToTermsOfUseFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_loginFragment_to_termsOfUseFragment)

    public fun actionLoginFragmentToNavHome(): NavDirections =
        ActionOnlyNavDirections(R.id.action_loginFragment_to_nav_home)

  }
}
