/*
 * Supplies the two pages of the login pager. Position 1 gets the phone login fragment, and any
 * other position gets the username and password fragment, with a new instance created on each
 * request.
 */
package app.login.ui

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.branelor.auth.login.ui.LoginViewModel
import com.branelor.auth.login.ui.adapters.LoginPhoneFragment
import com.branelor.auth.login.ui.adapters.LoginUserPasswordFragment

class LoginPagerAdapter(fragment: Fragment, private val viewModel: LoginViewModel) : FragmentStateAdapter(
    fragment
) {

    override fun getItemCount(): Int = NUMBER_OF_FRAGMENTS

    override fun createFragment(position: Int): Fragment =
        if (position == PHONE_FRAGMENT_INDEX)
            LoginPhoneFragment()
        else
            LoginUserPasswordFragment()

    companion object {
        private const val NUMBER_OF_FRAGMENTS = 2
        private const val PHONE_FRAGMENT_INDEX = 1
    }
}
