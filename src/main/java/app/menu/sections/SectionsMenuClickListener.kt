/*
 * Handles clicks in the sections menu, with one class covering several buttons and the action code
 * choosing the behavior. Code 0 expands or collapses the organization selector. Code 1 leaves the
 * menu and opens the settings graph. Any other code shows a QuateVelBottomSheetDialog.
 */
package app.menu.sections

import android.view.View
import androidx.navigation.fragment.findNavController
import com.branelor.app.main.activity.MainActivity
import com.branelor.app.main.menu.schools.di.QuateVelBottomSheetDialog
import com.branelor.app.main.menu.sections.SectionsMenuFragment
import com.branelor.wmrhsd.R

class SectionsMenuClickListener(
        private val fragment: SectionsMenuFragment,
        private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                fragment.binding.apply {
                    // The toggle is flipped in code, and that new state then drives every selector
                    // view together, so the views stay in step with the switch.
                    val newToggleState = !organizationToggle.isChecked
                    organizationToggle.isChecked = newToggleState
                    vDivider.visibility = if (newToggleState) View.VISIBLE else View.GONE
                    rvMediaMenuOrganizationSelector.visibility =
                        if (newToggleState) View.VISIBLE else View.GONE
                    vDivider2.visibility = if (newToggleState) View.VISIBLE else View.GONE
                    tvAllOrganizations.visibility = if (newToggleState) View.VISIBLE else View.GONE
                    // The unsubscribe row also needs fragment.isInitialized, which
                    // SectionsMenuLambda sets to true when the current school appears unselected
                    // in the schools list.
                    llUnsubscribeOrganizations.visibility =
                        if ((newToggleState && fragment.isInitialized)) View.VISIBLE else View.GONE
                }
            }

            1 -> {
                // The menu closes under the settings it opens.
                (fragment.requireActivity() as MainActivity).popBackStackIfNeeded()
                fragment.findNavController().navigate(R.id.settings_nav_graph)
            }

            else -> {
                // The dialog's class name serves as its fragment tag.
                QuateVelBottomSheetDialog().show(
                    fragment.parentFragmentManager,
                    QuateVelBottomSheetDialog::class.simpleName
                )
            }
        }
    }
}
