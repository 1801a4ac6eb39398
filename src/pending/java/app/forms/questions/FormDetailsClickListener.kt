/*
 * Handles a click on the form details screen by action code. HANDLE_BACK_PRESS hands control to
 * the fragment's own back handling. Every other code hides the keyboard and navigates to the web
 * view, using the privacy policy URL and title from resources.
 */
package app.forms.questions

import android.view.View
import androidx.navigation.fragment.findNavController
import com.branelor.media.formsv2.details.FormV2DetailsFragment
import com.branelor.wmrhsd.R
import utils.hideKeyboard

class FormDetailsClickListener(val fragment: FormV2DetailsFragment, private val action: Int) : View.OnClickListener{
    override fun onClick(view: View) {
        when (action) {
            HANDLE_BACK_PRESS -> fragment.handleBackPress()
            // Any other action opens the privacy policy page.
            else -> {
                hideKeyboard(view, fragment.requireActivity().currentFocus)
                fragment.findNavController().navigate(
                    ActionToWebView(
                        fragment.resources.getString(R.string.privacy_policy_url),
                        fragment.resources.getString(R.string.privacy_policy_title)
                    )
                )
            }
        }
    }
    companion object {
        const val HANDLE_BACK_PRESS: Int = 0
    }
}
