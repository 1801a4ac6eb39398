package app.ui.click2

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import app.login.ui.isValidPhoneNumber
import com.branelor.auth.login.ui.CountryCodeSelectorFragment
import com.branelor.auth.login.ui.adapters.LoginPhoneFragment
import com.branelor.wmrhsd.R
import com.branelor.media.news.ui.NewsDetailsDialogFragment

/**
 * Click listener whose body is chosen by kind. Kind 26: the news details button opens the
 * article's link.
 */
class ClickActionListener(private val kind: Int, private val target: Any) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            5 -> (target as CountryCodeSelectorFragment).dismiss()
            6 -> {
                // Sends a code to the selected country's dialling code plus the typed number
                val fragment = target as LoginPhoneFragment
                val binding = fragment.binding ?: return
                val number = fragment.viewModel.selectedCountryCode.value?.countryCodeNumber.orEmpty() +
                    binding.phoneNumberEt.text.toString()
                if (number.isValidPhoneNumber()) {
                    binding.phoneNumberIl.error = null
                    fragment.viewModel.signInWithPhone(number)
                } else {
                    binding.phoneNumberIl.error = fragment.getString(R.string.invalid_phone_number)
                }
            }
            // Kind 7: the chat list's new-message button opens the thread screen for a new thread.
            7 -> {
                val fragment = target as com.branelor.chat.ui.MessagesListFragment
                fragment.viewModel.navigate(app.chat.ActionMessagesFragmentToThread(com.branelor.chat.ui.models.ThreadUI()))
            }
            26 -> {
                val fragment = target as NewsDetailsDialogFragment
                val link = fragment.newsArticle.link
                if (link.isNotEmpty()) try {
                    fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
                } catch (e: ActivityNotFoundException) {
                }
            }
        }
    }
}
