/*
 * Turns the on-screen keyboard's insets into margins on the form details question layout, read
 * from the root view's current window insets. It then passes the insets on with the IME type
 * zeroed, so views further down do not apply it again.
 */
package app.forms.questions

import android.graphics.Insets
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.core.view.updateLayoutParams
import com.branelor.media.formsv2.details.FormV2DetailsFragment
import formsbinding.QuestionItemBinding

class ImeInsetsListener(private val fragment: FormV2DetailsFragment) : View.OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
        // The cast throws if the fragment's binding is not a QuestionItemBinding.
        val binding = fragment.binding as QuestionItemBinding
        val imeInsets = binding.root.rootWindowInsets.getInsets(
            WindowInsets.Type.ime()
        )
        binding.root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            setMargins(imeInsets.left, imeInsets.top, imeInsets.right, imeInsets.bottom)
        }
        // The returned insets keep the other types, with the IME type cleared.
        val windowInsetLessIme = WindowInsets.Builder(insets).setInsets(
            WindowInsets.Type.ime(), Insets.NONE
        ).build()
        return windowInsetLessIme
    }

}
